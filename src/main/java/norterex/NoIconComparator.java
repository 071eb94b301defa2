package norterex;

import javax.swing.Icon;

/**
 * A text column without icons. Subclasses give the text of a row through one of formatValue,
 * toText or getDisplayText, and may sort through compareValues.
 */
public abstract class NoIconComparator extends OrderedComparator {

	protected NoIconComparator(String title) {
		super(title);
	}

	@Override
	protected Icon getValueIcon(Object value) {
		return null;
	}

	@Override
	protected String getColumnText(Object value) {
		return formatValue(value);
	}

	protected String formatValue(Object value) {
		return toText(value);
	}

	protected String toText(Object value) {
		return getDisplayText(value);
	}

	public String getDisplayText(Object value) {
		return null;
	}

	@Override
	public int compare(Object value1, Object value2, boolean descending) {
		return compareValues(value1, value2, descending);
	}

	/** By the row texts, as OrderedComparator sorts. */
	public int compareValues(Object value1, Object value2, boolean descending) {
		return super.compare(value1, value2, descending);
	}
}
