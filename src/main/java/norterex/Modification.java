package norterex;

/**
 * How a file differs between two states of a repository.
 */
public enum Modification {
	UNMODIFIED,
	MODIFIED,
	ADDED,
	DELETED,
	RENAMED,
	COPIED,
	/** Only the file mode (executable bit) changed. */
	MODE_MODIFIED,
	/** The file has unresolved merge conflicts. */
	UNMERGED
}
