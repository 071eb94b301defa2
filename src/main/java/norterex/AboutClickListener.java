/*
 * Mouse listener for the credits image that closes the owning About dialog on any click by calling
 * its closeDialog.
 */
package norterex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AboutClickListener extends MouseAdapter {
    final AboutPanel owner;

    AboutClickListener(AboutPanel aboutPanel) {
        this.owner = aboutPanel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.closeDialog();
    }
}
