/*
 * Row matcher over branch items that matches against each ref's full name rather than its short
 * name.
 */
package norterex;

class BranchNameColumn
    extends TableRowMatcher
{
    final RefFilter owner;

    BranchNameColumn(RefFilter refFilter, ItemModel model)
    {
        super(model);
        owner = refFilter;
    }

    protected String nameOf(BranchItem item)
    {
        return item.getRef().getRefName().getFullName();
    }

    @Override
    protected String textOf(Object obj)
    {
        return nameOf((BranchItem) obj);
    }
}
