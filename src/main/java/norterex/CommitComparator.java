/*
 * Orders commit rows by their items' sort keys, compared as strings by CompareUtils2; DetailsPanel
 * sorts parent and child links with it.
 */
package norterex;

import java.util.Comparator;

class CommitComparator implements Comparator {
	final DetailsPanel details;

	CommitComparator(DetailsPanel details) {
		this.details = details;
	}

	public int compareCommits(RowItem c1, RowItem c2) {
		return CompareUtils2.compareStrings(c1.getItem().getSortKey(), c2.getItem().getSortKey());
	}

	public int compare(Object o1, Object o2) {
		return compareCommits((RowItem) o1, (RowItem) o2);
	}
}
