/*
 * Check-box menu item used as a rendering stamp: validate, revalidate and both repaint overloads
 * do nothing, so setting its state raises no layout or paint requests.
 */
package norterex;

import java.awt.Rectangle;

import javax.swing.JCheckBoxMenuItem;

class NoRepaintCheckBoxMenuItem extends JCheckBoxMenuItem {
    final MenuListCellRenderer owner;

    NoRepaintCheckBoxMenuItem(MenuListCellRenderer owner) {
        super();
        this.owner = owner;
    }

    public void validate() {
    }

    public void revalidate() {
    }

    public void repaint(long tm, int x, int y, int width, int height) {
    }

    public void repaint(Rectangle r) {
    }
}
