package norterex;

/**
 * Maps an item to the key it is looked up by.
 */
public interface KeyMapper<I, K> extends CommitLookup {

	K toKey(I item);

	/**
	 * Looks a row up through toKey.
	 */
	default Object lookup(Object row) {
		return toKey((I) row);
	}
}
