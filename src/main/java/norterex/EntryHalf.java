package norterex;

import java.util.Map;

/**
 * One side of an entry of a Git tree as the SVN side edits it: name, type, object id, executable
 * flag and attributes.
 */
public interface EntryHalf {

	/** No entry: what a tree reports for a name it does not hold, and at its end. */
	EntryHalf EMPTY = new TreeEntry(null, TreeEntryType.MISSING);

	/**
	 * The directory itself, listed as a pending entry among its children so that walks visit the
	 * directory before its children.
	 */
	EntryHalf ROOT = new TreeEntry("", TreeEntryType.FILE) {
		public boolean isPending() {
			return true;
		}
	};

	EntryHalf copy();

	CommitId2 getObjectId();

	void setObjectId(CommitId2 objectId);

	String getName();

	void setName(String name);

	TreeEntryType getType();

	void setType(TreeEntryType type);

	/** True for an entry that stands for something other than a child of the tree. */
	boolean isPending();

	Map getAttributes();

	boolean isExecutable();

	void setExecutable(boolean executable);

	default CommitId2 getId() {
		return getObjectId();
	}

	default CommitId2 getCommitId() {
		return getObjectId();
	}

	default void setCommitId(CommitId2 objectId) {
		setObjectId(objectId);
	}

	default boolean isMissing() {
		return getType() == TreeEntryType.MISSING;
	}

	/** The path of the entry relative to the tree it belongs to: its name. */
	default String getRepoPath() {
		return getName() != null ? getName() : "";
	}

	/** The type, which tells whether the entry is tracked. */
	default TreeEntryType getStatus() {
		return getType();
	}
}
