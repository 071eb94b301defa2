/*
 * Name column of the branch dialog table. It writes each root's name, with a gap after the
 * colon-space prefix of stash roots, picks an icon for each root, and sorts rows by name with a
 * string comparator.
 */
package norterex;

import javax.swing.Icon;

final class BranchNameColumn2 extends TextComparator<BranchItem2> {
    private final ReferenceNameColumn iconCache = new ReferenceNameColumn();
    /**
     * A blank icon the size of the local-branch icon, so stash names line up with ref names.
     */
    private final Icon refIcon = EmptyIcon.emptyLike(IconRegistry.getLocalBranchIcon());

    public BranchNameColumn2() {
        super(ColumnKind.NAME, "Name");
    }

    @Override
    public void writeCell(BranchItem2 root, TableCellWriter cellWriter) {
        String name = root.getName();
        boolean isStash = root instanceof StashRoot;
        if (isStash) {
            // Example: 'x: y' is written as 'x: ', then a gap of 2, then 'y'; a name with no ': '
            // after its first character is written whole.
            int indexStart = name.indexOf(": ");
            if (indexStart > 0) {
                cellWriter.write(name, 0, indexStart + 2);
                cellWriter.writeGap(2);
                cellWriter.write(name, indexStart + 2, name.length());
                return;
            }
        }

        cellWriter.write(name);
    }

    @Override
    protected Icon getValueIcon(BranchItem2 node) {
        if (node instanceof StashRoot) return this.refIcon;
        // Every non-stash root is cast to RefUri, so no other BranchItem2 type may reach this
        // column.
        return this.iconCache.iconFor(((RefUri) node).getKey2());
    }

    public int compare(BranchItem2 x, BranchItem2 y, boolean ascending) {
        return CompareUtils2.compareWithComparator(x != null ? x.getName() : null, y != null ? y.getName() : null, CompareUtils2.STRING_COMPARATOR);
    }
}
