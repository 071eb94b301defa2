package norterex;

/**
 * A text column whose text a subclass extracts from the row object.
 */
public abstract class AbstractColumn extends OrderedComparator {
	protected AbstractColumn() {
		this("");
	}

	protected AbstractColumn(String title) {
		super(title);
	}

	protected abstract String extractValue(Object item);

	@Override
	protected String getValueText(Object value) {
		return extractValue(value);
	}
}
