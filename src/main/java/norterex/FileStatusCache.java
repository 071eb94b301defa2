package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The stored entries of the repositories the program knows, looked up by their root.
 */
public interface FileStatusCache {

	/** The entry of the repository at the path; created when it is not stored yet. */
	@NotNull
	RootSettingsStore findProjectEntry(@NotNull PathResolver2 path);

	/** The roots of all stored repositories. */
	@NotNull
	Set getProjectPaths();

	@NotNull
	default RootSettingsStore get(@NotNull PathResolver2 repository) {
		return findProjectEntry(repository);
	}

	@NotNull
	default RootSettingsStore forRoot(@NotNull PathResolver2 root) {
		return findProjectEntry(root);
	}

	@NotNull
	default RootSettingsStore forRepo(@NotNull PathResolver2 repository) {
		return findProjectEntry(repository);
	}

	@NotNull
	default RootSettingsStore forRepository(@NotNull PathResolver2 repository) {
		return findProjectEntry(repository);
	}

	@NotNull
	default Set getRepositoryDirectories() {
		return getProjectPaths();
	}
}
