package norterex;

import java.util.Comparator;

/**
 * Orders commits newest first by commit time; commits of the same time by their id, so the order
 * is stable.
 */
final class CommitInfoComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		final CommitInfo a = (CommitInfo) o1;
		final CommitInfo b = (CommitInfo) o2;
		if (a.getTime() != b.getTime()) {
			return a.getTime() > b.getTime() ? -1 : 1;
		}
		return CompareUtils2.compareWithComparator(a.getSortKey(), b.getSortKey(), CompareUtils2.STRING_COMPARATOR);
	}
}
