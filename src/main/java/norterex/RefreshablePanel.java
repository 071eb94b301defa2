/*
 * The null checks matter because JPanel's constructor calls updateUI before owner is assigned and
 * before any title bar exists.
 */
package norterex;

import javax.swing.JPanel;

class RefreshablePanel extends JPanel {
    final ToggleablePanel owner;

    RefreshablePanel(ToggleablePanel owner) {
        this.owner = owner;
    }

    public void updateUI() {
        super.updateUI();
        if (owner != null && owner.titleBar != null) {
            owner.titleBar.updateAppearance();
        }
    }
}
