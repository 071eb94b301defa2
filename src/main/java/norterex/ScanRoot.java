package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the root of a directory model tree and swaps nodes of it in place.
 */
public interface ScanRoot {
	@NotNull
	DirectoryNode getRootNode();

	/**
	 * Puts replacement where node is, the root included.
	 */
	void replaceNode(@NotNull DirectoryNode node, @NotNull DirectoryNode replacement);
}
