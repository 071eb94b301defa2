/*
 * Returns the menu manager's cached pushable-commits popup, which is replaced each time that
 * manager rebuilds its menus.
 */
package norterex;

import javax.swing.JPopupMenu;

class SecondaryPopupSupplier implements PopupMenuProvider3 {
    final MenuManager owner;

    SecondaryPopupSupplier(MenuManager owner) {
        this.owner = owner;
    }

    @Override // norterex.PopupMenuProvider3
    public JPopupMenu getPopupMenu2() {
        return this.owner.contextMenu;
    }
}
