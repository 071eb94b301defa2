package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A step of a history rewrite: prepared with the rewriter, then run over its commits.
 */
public interface CommitStep {
	void prepare(@NotNull Rewriter rewriter);

	void rewriteAll(@NotNull Rewriter rewriter);
}
