package norterex;

/**
 * Marks an item that is identified by a name.
 */
public interface NamedItem {

	/**
	 * A {@link java.util.Comparator} which compares by name.
	 */
	NamedItemComparator EMPTY = new NamedItemComparator();

	/**
	 * NamedItem.EMPTY orders items by this value.
	 */
	String getName();

	/**
	 * The value the item stands for: its name.
	 */
	default String getValue() {
		return getName();
	}
}
