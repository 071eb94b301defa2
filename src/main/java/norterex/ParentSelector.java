package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Chooses the parents of a fetched commit from the branch's previous commit, the commit the
 * branch was copied from, and the merge parents found for the revision.
 */
public abstract class ParentSelector {

	/**
	 * The branch's previous commit, else the commit it was copied from, is the first parent; the
	 * merge parents follow, without repeats.
	 */
	public static final ParentSelector DEFAULT = new ParentSelector() {
		public List selectParents(CommitId2 lastRealCommit, CommitId2 lastPseudoCommit, List pendingCommits) {
			final List parents = new ArrayList();
			final CommitId2 first = lastRealCommit != null ? lastRealCommit : lastPseudoCommit;
			if (first != null) {
				parents.add(first);
			}
			addAll(parents, pendingCommits);
			return parents;
		}
	};

	/**
	 * With a cached history the parents are known already: the cached ones are taken as they are,
	 * and only without them the previous commit is used.
	 */
	public static final ParentSelector CACHED = new ParentSelector() {
		public List selectParents(CommitId2 lastRealCommit, CommitId2 lastPseudoCommit, List pendingCommits) {
			if (pendingCommits != null && !pendingCommits.isEmpty()) {
				final List parents = new ArrayList();
				addAll(parents, pendingCommits);
				return parents;
			}
			return DEFAULT.selectParents(lastRealCommit, lastPseudoCommit, pendingCommits);
		}
	};

	/** The parents (CommitId2), first parent first. */
	public abstract List selectParents(CommitId2 lastRealCommit, CommitId2 lastPseudoCommit, List pendingCommits);

	static void addAll(List parents, List pendingCommits) {
		if (pendingCommits == null) {
			return;
		}
		for (Iterator iterator = pendingCommits.iterator(); iterator.hasNext();) {
			final Object commit = iterator.next();
			if (commit != null && !parents.contains(commit)) {
				parents.add(commit);
			}
		}
	}
}
