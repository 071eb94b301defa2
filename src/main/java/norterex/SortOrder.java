/*
 * Maps each history walk order to the JGit RevSort flag of the same meaning.
 */
package norterex;

import org.eclipse.jgit.revwalk.RevSort;

/**
 * Orders in which a history walk returns commits.
 */
public enum SortOrder {
	TOPOLOGICAL,
	COMMIT_TIME_DESCENDING,
	REVERSE;

	/**
	 * A null order throws NullPointerException at the switch, not the IllegalArgumentException
	 * below.
	 */
	public static RevSort toRevSort(SortOrder order) {
		switch (order) {
			case TOPOLOGICAL:
				return RevSort.TOPO;
			case COMMIT_TIME_DESCENDING:
				return RevSort.COMMIT_TIME_DESC;
			case REVERSE:
				return RevSort.REVERSE;
			default:
				throw new IllegalArgumentException(String.valueOf(order));
		}
	}
}
