/*
 * A menu action that selects a given row item in the table when it is performed. Its name is the
 * prefix plus a quoted description: formatted date and author with the subject when commit info
 * exists, otherwise the node's subject.
 */
package norterex;

final class ParentChildAction extends Action3 {

    private final RowItem item;
    private final DataTable table;

    public ParentChildAction(String prefix, RowItem item, DataTable table, DateFormatProvider dateFormat) {
        if (item == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (table == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

        this.item = item;
        this.table = table;

        String name;
        CommitInfo2 info = item.getInfo();

        if (info != null) {
            ChangeSpec spec = info.getData();
            name = CommitTableUtil.formatDateAndAuthor(spec, dateFormat) + ": " + spec.getSubject();
        } else {
            name = item.getNode().getSubject();
        }

        setName(prefix + " '" + name + "'");
    }

    @Override
    public void perform() {
        TableSelection.selectItem(this.table, this.item);
    }
}
