/*
 * Turns cell values into text: null becomes the empty string, and any other value goes through
 * formatObject, which subclasses may override.
 */
package norterex;

public abstract class ObjectCellRenderer extends BaseCellRenderer {
	public ObjectCellRenderer(ColumnKind style) {
		super(style);
	}

	@Override
	protected final String formatValue(Object value, int index) {
		if (value == null) {
			return "";
		}

		return formatObject(value);
	}

	protected String formatObject(Object value) {
		return DialogLayout.toText(value);
	}
}
