package norterex;

import javax.swing.Icon;
import javax.swing.table.TableCellRenderer;

/**
 * A column that renders its own cells with an icon, a text and a tooltip per value, and sorts by
 * the text, case-insensitively first. Subclasses give the text through one of the text methods,
 * each of which falls through to the next by default: getValueText, getText, getDisplayText,
 * labelFor; the icon through getValueIcon or iconFor (default getDefaultIcon); the tooltip
 * through tooltipFor.
 */
public abstract class ObjectComparator<T> extends BaseCellRenderer implements ColumnItem {
	private final String title;

	protected ObjectComparator(String title) {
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
	 * A null value shows an empty cell.
	 */
	protected String formatValue(Object value, int index) {
		return value == null ? null : getValueText(value);
	}

	protected String getValueText(Object value) {
		return getText(value);
	}

	protected String getText(Object value) {
		return getDisplayText(value);
	}

	protected String getDisplayText(Object value) {
		return labelFor((T) value);
	}

	protected String labelFor(T value) {
		return String.valueOf(value);
	}

	@Override
	protected Icon getValueIcon(Object value) {
		return value == null ? null : iconFor((T) value);
	}

	protected Icon iconFor(T value) {
		return getDefaultIcon();
	}

	protected Icon getDefaultIcon() {
		return null;
	}

	@Override
	protected String getTipText(Object value) {
		return value == null ? null : tooltipFor((T) value);
	}

	protected String tooltipFor(T value) {
		return null;
	}

	public int compare(Object value1, Object value2, boolean descending) {
		return compareValues(value1, value2, descending);
	}

	/**
	 * Compares the texts; null values and null texts sort first.
	 */
	public int compareValues(Object value1, Object value2, boolean descending) {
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
