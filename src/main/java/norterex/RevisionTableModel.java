/*
 * Changes view model over a table of file changes in a repository. init wires two selection
 * listeners and stores the table. fetchItem moves the table selection by an offset and builds a
 * CommitContext2 for the reached row. Labels come from the file name, and previews come from
 * RevisionDiffSource.
 */
package norterex;

import java.util.List;

public final class RevisionTableModel extends ChangesViewBase {
    private final PathResolver2 repository;
    /**
     * Set by init; fetchItem and SelectionSyncListener read it, so init has to run before them.
     */
    Table table;

    public RevisionTableModel(PathResolver2 repository, BuiltinComparators comparators, GlobalTextSettings settings, EncodingResolver encodingStore, RepoSource pk, EncodingStore contentFactory) {
        super(comparators, settings, contentFactory);

        if (comparators == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (contentFactory == null) throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");

        this.repository = repository;

        setup(pk, encodingStore);
    }

    protected String getLabel(Object context) {
        return getBranchName((CommitContext2) context);
    }

    protected PreviewSource createSource(Object context) {
        return createDiffSource((CommitContext2) context);
    }

    /**
     * With no selected row the index is ignored and the first row is taken; otherwise it is a
     * relative step, for example -1 for the previous row.
     */
    public CommitContext2 fetchItem(int index) {
        CommitContext2 item2 = null;
        if (TableSelection.getSelectedRow(table) == null && table.getRowCount() >0) {
            // nothing selected yet: start with the first row
            FileChange  change = (FileChange) TableSelection.getSelectedRows(table).get(0);
            selectItem(table, change);

            item2 = new CommitContext2(change.getTarget(), change.getEndRef(), change.getEntries(), change.getStartRef(), change.getEffectiveTarget(), EntryType2.of(change.getKind()));

        } else
        {

            // Stepping past either end returns null and leaves the selection as it was.
            Object obj = findRelativeRow(table, index);
            if (obj == null)
            {
                item2 = null;
            } else
            {
                FileChange  change = (FileChange) obj;

                selectItem(table, change);

                item2 = new CommitContext2(change.getTarget(), change.getEndRef(), change.getEntries(), change.getStartRef(),
                        change.getEffectiveTarget(), EntryType2.of(change.getKind()));
            }
        }
        return item2;
    }

    protected String getBranchName(CommitContext2 item) {
        return LogStrings.getChangesOfText(item.getRepository().getName());
    }

    protected PreviewSource createDiffSource(CommitContext2 item) {
        if (item == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        RevisionDiffSource diffSource = new RevisionDiffSource(item, repository);
        if (diffSource == null) throw new IllegalStateException("@NotNull method must not return null");
        else return diffSource;
    }

    public void init(CommitSelection context, Table table) {
        initListeners(context);
        this.table = table;
        context.addListener(new SelectionSyncListener(this));
    }

    private void initListeners(CommitSelection context) {
        SelectionListener l = new ActionEnabler(this, context);
        context.addListener(l);
        // Refreshed once right away, so the action's enabled state is correct before any selection
        // event arrives.
        l.refresh();
    }

    /**
     * Steps from the selected row's position in the list, with bounds 0 and rows.size() - 1. With
     * 5 rows and the selection at 2, offset +1 gives row 3, while +3 gives index 5, which is out
     * of range, so null is returned.
     */
    private static Object findRelativeRow(DataTable table, int offset) {
        List rows = TableSelection.getSelectedRows(table);
        int index = rows.indexOf(TableSelection.getSelectedRow(table));
        // The selected row must appear in the list of rows.
        Assertions.require(index >= 0);
        index += offset;
        if (IntervalUtil.contains(0, index, rows.size() - 1)) {
            return rows.get(index);
        } else {
            return null;
        }
    }
}
