package norterex;

/**
 * A column of the ref table that writes each branch's cell itself (render) and sorts by the
 * branch's label.
 */
abstract class DelegatingComparator extends TextComparator<BranchItem> {

	protected DelegatingComparator(String title) {
		super(null, title);
	}

	/** The text the column sorts by; null sorts first. */
	protected abstract String getLabel(BranchItem item);

	public abstract void render(BranchItem item, TableCellWriter writer);

	@Override
	public void writeCell(BranchItem value, TableCellWriter writer) {
		if (value != null)
			render(value, writer);
	}

	@Override
	public int compare(Object value1, Object value2, boolean descending) {
		String text1 = value1 instanceof BranchItem ? getLabel((BranchItem) value1) : null;
		String text2 = value2 instanceof BranchItem ? getLabel((BranchItem) value2) : null;
		int diff = text1 == null || text2 == null ? CompareUtils2.compareNullsFirst(text1, text2) : TextCompare.compareIgnoringCaseThenCase(text1, text2);
		return CompareUtils2.compareIntOrdered(diff, descending);
	}

	/** The grey style of secondary information. */
	protected TableCellWriter.Style getSecondaryStyle() {
		return TableCellWriter.Style.SECONDARY;
	}
}
