/*
 * Returns the menu manager's cached file popup, which is replaced each time that manager rebuilds
 * its menus.
 */
package norterex;

import javax.swing.JPopupMenu;

class PrimaryPopupSupplier implements PopupMenuProvider3 {
    final MenuManager owner;

    PrimaryPopupSupplier(MenuManager owner) {
        this.owner = owner;
    }

    @Override // norterex.PopupMenuProvider3
    public JPopupMenu getPopupMenu2() {
        return this.owner.popupMenu;
    }
}
