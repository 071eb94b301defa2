/*
 * Creates BorderLayout containers for title bars; where the platform needs opaque panels, the
 * panel returned ignores setOpaque and so stays opaque.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class OpaquePanel extends JPanel {
    public static JComponent createPanel() {
        final BorderLayout layout = new BorderLayout();
        return (JComponent)(Platform.needsOpaquePanels() ? new OpaquePanel(layout) : new JPanel(layout));
    }

    public OpaquePanel(final LayoutManager layoutManager) {
        super(layoutManager);
        // Calls the superclass directly, because the override below ignores every call.
        super.setOpaque(true);
    }

    @Override
    public void setOpaque(final boolean b) {
        /* the panel always stays opaque */
    }
}
