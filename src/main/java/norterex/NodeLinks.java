package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The links between the nodes of a commit graph.
 */
public interface NodeLinks {
	/**
	 * The nodes a node links to: its parents.
	 */
	@NotNull
	List linkedNodes(@NotNull CommitInfo node);

	/**
	 * The parents of a node, walked towards older commits.
	 */
	@NotNull
	List neighbors(@NotNull CommitInfo node);

	@NotNull
	List childrenOf(@NotNull CommitInfo node);
}
