/*
 * Action of a PopupMenuButton: executable only while a popup menu is set, and execution shows that
 * menu below the button.
 */
package norterex;

class PopupMenuAction extends Action3 {
    final PopupMenuButton owner;

    PopupMenuAction(PopupMenuButton owner) {
        this.owner = owner;
    }

    protected boolean canExecute() {
        return super.canExecute() && owner.popupMenu != null;
    }

    public void execute() {
        Assertions.<Object>check(owner.popupMenu);
        PopupMenus.showBelow(owner.button, owner.popupMenu);
    }
}
