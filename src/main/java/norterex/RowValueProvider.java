package norterex;

/**
 * Turns a table row into the value a column shows.
 */
public interface RowValueProvider<R, V> extends CommitLookup {
	V getRowValue(R row);

	/**
	 * Looks a row up through getRowValue.
	 */
	default Object lookup(Object row) {
		return getRowValue((R) row);
	}
}
