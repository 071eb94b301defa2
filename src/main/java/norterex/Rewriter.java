package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Rewrites commits: gives the id of the rewritten commit for an original one, or null when the
 * commit stays as it is.
 */
public interface Rewriter {
	@Nullable
	CommitId2 rewrite(CommitId2 commit);
}
