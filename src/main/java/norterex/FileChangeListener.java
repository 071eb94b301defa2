package norterex;

import java.io.File;

/**
 * Told of changed files: by the file system watcher, by the program after it wrote a file, and
 * when a repository was changed as a whole. Each implementation handles the forms it is given.
 */
public interface FileChangeListener {

	/** The file system watcher saw a change. */
	default void onFileChanged(FileChangeEvent event) {
	}

	/** The program changed the file itself. */
	default void onFileChanged(File file) {
	}

	/**
	 * The repository with this root changed; the flags tell whether the working tree and the refs
	 * are to be reloaded.
	 */
	default void onRepositoryEvent(File rootDirectory, boolean workingTree, boolean refs) {
	}
}
