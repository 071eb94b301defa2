package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The rule by which a walk over reachable commits tells merged commits from pending ones.
 */
final class ReachableCommitCollector {

	private ReachableCommitCollector() {
	}

	/** True for a merge commit: one with more than one parent. */
	static boolean isValidUpdateTime(@NotNull CommitInfo2 commit) {
		return commit.getParents().size() > 1;
	}
}
