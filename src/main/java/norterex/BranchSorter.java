/*
 * Orders graph root selections by their display label; BranchController uses it to sort the branch
 * menu entries.
 */
package norterex;

class BranchSorter extends ComparatorBase<GraphRoot> {
    final BranchController owner;

    BranchSorter(BranchController owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected String getSortKey(GraphRoot branch) {
        return branch.getLabel();
    }
}
