package norterex;

import javax.swing.table.TableCellRenderer;

/**
 * A text column that renders its own cells and sorts by its text, case-insensitively first.
 * Subclasses give the text of a row through one of the text methods, which fall through to the
 * next by default: getValueText, getText, getLabelText, getDisplayName, getColumnText.
 */
public abstract class OrderedComparator extends BaseCellRenderer implements ColumnItem {
	private final String title;

	protected OrderedComparator(String title) {
		super(null);
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public TableCellRenderer getRenderer() {
		return this;
	}

	@Override
	public String toString() {
		return this.title;
	}

	/**
	 * A null row shows an empty cell.
	 */
	protected String formatValue(Object value, int index) {
		return value == null ? null : getValueText(value);
	}

	protected String getValueText(Object value) {
		return getText(value);
	}

	protected String getText(Object value) {
		return getLabelText(value);
	}

	protected String getLabelText(Object value) {
		return getDisplayName(value);
	}

	protected String getDisplayName(Object value) {
		return getColumnText(value);
	}

	protected String getColumnText(Object value) {
		return null;
	}

	/**
	 * Null rows and null texts sort first.
	 */
	public int compare(Object value1, Object value2, boolean descending) {
		String text1 = value1 == null ? null : getValueText(value1);
		String text2 = value2 == null ? null : getValueText(value2);
		int diff;
		if (text1 == null || text2 == null)
			diff = CompareUtils2.compareNullsFirst(text1, text2);
		else
			diff = TextCompare.compareIgnoringCaseThenCase(text1, text2);
		return CompareUtils2.compareIntOrdered(diff, descending);
	}
}
