package norterex;

import java.util.Comparator;

/**
 * A comparator that orders named items by {@link NamedItem#getName()},
 * placing <code>null</code> items first.
 */
public final class NamedItemComparator implements Comparator {

	public int compareItems(NamedItem o1, NamedItem o2) {
		if (o1 == null && o2 == null) return 0;
		if (o1 == null) return -1;
		if (o2 == null) return 1;
		// Uses case-sensitive String order. A null name on a non-null item throws
		// NullPointerException.
		return o1.getName().compareTo(o2.getName());
	}

	public int compare(Object o1, Object o2) {
		// Arguments that are not NamedItems throw ClassCastException.
		return compareItems((NamedItem) o1, (NamedItem) o2);
	}
}
