/*
 * Renders BranchMenuItem entries as menu lines; an entry is checkable only when its checked flag
 * is non-null.
 */
package norterex;

class BranchMenuModel extends MenuListCellRenderer<BranchMenuItem> {
    final BranchMenuButton owner;

    BranchMenuModel(BranchMenuButton owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected boolean isCheckable(BranchMenuItem item) {
        return item.checked != null;
    }

    @Override
    protected boolean isChecked(BranchMenuItem item) {
        // Unboxes checked, so it must only be called for items that isCheckable accepts.
        return item.checked;
    }

    @Override
    protected String getText(BranchMenuItem item) {
        return item.text;
    }
}
