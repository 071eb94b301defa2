package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A node of the directory tree of a working tree.
 */
public interface TreeNode {
	boolean isDirectory();

	/**
	 * The repository entry of the node; resolved follows a renamed entry to its current path.
	 */
	@NotNull
	RepoEntry2 getEntry(boolean resolved);
}
