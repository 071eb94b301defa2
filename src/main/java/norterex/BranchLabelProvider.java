/*
 * Lets the table search in the branch dialog match rows by each item's display label.
 */
package norterex;

class BranchLabelProvider extends TableRowMatcher<BranchItem2> {
    final BranchSelectionDialog dialog;

    BranchLabelProvider(BranchSelectionDialog dialog, ItemModel model) {
        super(model);
        this.dialog = dialog;
    }

    @Override
    protected String getLabel(BranchItem2 item) {
        return item.getLabel();
    }
}
