/*
 * Supplies a popup that is rebuilt on every request from the menu manager's directory popup
 * definition, instead of returning a cached menu.
 */
package norterex;

import javax.swing.JPopupMenu;

class DynamicPopupSupplier implements PopupMenuProvider3 {
    final MenuManager owner;

    DynamicPopupSupplier(MenuManager owner) {
        this.owner = owner;
    }

    @Override // norterex.PopupMenuProvider3
    public JPopupMenu getPopupMenu2() {
        return this.owner.buildPopupMenu(this.owner.menuProvider.getDirectoryPopupMenu());
    }
}
