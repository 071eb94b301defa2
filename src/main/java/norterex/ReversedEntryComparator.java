/*
 * Orders row items by name in descending order by negating a nulls-first comparison, so null names
 * come last.
 */
package norterex;

import java.util.Comparator;

class ReversedEntryComparator implements Comparator {
	final RepositoryChooser owner;

	ReversedEntryComparator(RepositoryChooser owner) {
		this.owner = owner;
	}

	public int reversedCompare(RowItem first, RowItem second) {
		return -CompareUtils2.compareNullsFirst(first.getName(), second.getName());
	}

	public int compare(Object o1, Object o2) {
		return reversedCompare((RowItem) o1, (RowItem) o2);
	}
}
