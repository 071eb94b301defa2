/*
 * Answers NodeLinks queries from each node's own lists: linkedNodes and neighbors both give its
 * parents, childrenOf its children, all as read-only views.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Answers graph links from the nodes themselves.
 */
abstract class CommitMapBase implements NodeLinks {
	@NotNull
	public List linkedNodes(@NotNull CommitInfo node) {
		return node.getParents();
	}

	@NotNull
	public List neighbors(@NotNull CommitInfo node) {
		return node.getParents();
	}

	@NotNull
	public List childrenOf(@NotNull CommitInfo node) {
		return node.getChildren();
	}
}
