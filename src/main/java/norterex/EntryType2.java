package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.jetbrains.annotations.NotNull;

/**
 * What a path in a repository is: a file (also a symbolic link), a directory or a submodule.
 */
public enum EntryType2 {
	FILE, DIRECTORY, SUBMODULE;

	/**
	 * The type of a tree or index entry's mode: gitlinks are submodules, trees directories,
	 * everything else a file.
	 */
	/**
	 * The same kind as a collected change's EntryType.
	 */
	@NotNull
	public static EntryType2 of(@NotNull EntryType type) {
		if (type == EntryType.submodule)
			return SUBMODULE;
		if (type == EntryType.directory)
			return DIRECTORY;
		return FILE;
	}

	@NotNull
	public static EntryType2 fromMode(@NotNull FileMode mode) {
		if (mode == FileMode.GITLINK)
			return SUBMODULE;
		if (mode == FileMode.TREE)
			return DIRECTORY;
		return FILE;
	}
}
