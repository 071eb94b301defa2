package norterex;

import javax.swing.JPopupMenu;

/**
 * Provides one fixed popup menu for a tree.
 */
public final class PopupMenuHandler implements PopupMenuProvider3 {

    private final JPopupMenu menu;

    public PopupMenuHandler(JPopupMenu menu) {
        this.menu = menu;
    }

    public JPopupMenu getPopupMenu2() {
        return menu;
    }
}
