package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Orders directory nodes by name, ignoring case first, as the directory tree shows them.
 */
final class ModelPartOrder {

	static final ModelPartOrder INSTANCE = new ModelPartOrder();

	private ModelPartOrder() {
	}

	int compareNodes(@NotNull DirectoryNode node1, @NotNull DirectoryNode node2) {
		final int result = node1.getName().compareToIgnoreCase(node2.getName());
		return result != 0 ? result : node1.getName().compareTo(node2.getName());
	}
}
