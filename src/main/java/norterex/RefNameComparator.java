/*
 * Orders RefName2 values by their sort keys through CompareUtils2.compareNullsFirst; the raw
 * compare casts both arguments to RefName2.
 */
package norterex;

import java.util.Comparator;

/** Compares reference names by their sort keys. */
final class RefNameComparator implements Comparator {

	public int compareRefs(RefName2 ref1, RefName2 ref2) {
		return CompareUtils2.compareNullsFirst((Comparable) ref1.getSortKey(), (Comparable) ref2.getSortKey());
	}

	public int compare(Object object1, Object object2) {
		return compareRefs((RefName2) object1, (RefName2) object2);
	}

}
