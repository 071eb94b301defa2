/*
 * A table column whose label text is the display path of the row commit's diffs, or null when the
 * row has no commit info.
 */
package norterex;

final class CommitLabelColumn extends OrderedComparator {

    public CommitLabelColumn() {
        super(LocationStrings.getLocationLabel());
    }

    protected String getLabelText(RowItem item) {
        CommitInfo2 info = item.getNode().getInfo();
        if (info == null)
            return null;
        return PathUtil.displayPath(info.getDiffs());
    }

    @Override
    protected String getLabelText(Object obj) {
        // Casts the value to RowItem, so any other value type throws ClassCastException.
        return getLabelText((RowItem) obj);
    }
}
