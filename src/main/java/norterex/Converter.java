package norterex;

/**
 * Converts a value into another, such as a table row into the text or commit it stands for.
 */
public interface Converter extends CommitLookup {
	Object convert(Object value);

	/**
	 * Looks a row up through convert.
	 */
	default Object lookup(Object row) {
		return convert(row);
	}
}
