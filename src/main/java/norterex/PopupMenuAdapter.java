/*
 * Wraps one popup menu, given at construction, as a menu provider.
 */
package norterex;

import javax.swing.JPopupMenu;

/**
 * Provides one fixed popup menu.
 */
public final class PopupMenuAdapter implements PopupMenuProvider3 {

    private final JPopupMenu menu;

    public PopupMenuAdapter(JPopupMenu menu) {
        this.menu = menu;
    }

    /**
     * Returns the same instance on every call.
     */
    public JPopupMenu getPopupMenu2() {
        return menu;
    }
}
