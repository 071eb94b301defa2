/*
 * A mutable tree entry that holds a name, object id, type, executable flag and attribute map. It
 * orders itself by name, with '/' appended to names of non-file-like entries, and never reports
 * itself as pending.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

/**
 * This is an in-memory representation of tree entry.
 */
public class TreeEntry implements Comparable, EntryHalf {
	private CommitId2 objectId;
	private String name;
	private boolean executable;
	private TreeEntryType type;
	private Map attributes;

	/**
	 * A null argument sorts before this entry; the other entry's type must be set.
	 */
	public int compareToEntry(TreeEntry other) {
		if(this == other)
			return 0;
		else if(other == null)
			return 1;
		String thisName = type.isFileLike() ? name : (new StringBuilder()).append(name).append('/').toString();
		String theirName = other.getType().isFileLike() ?
				other.name :
				(new StringBuilder()).append(other.name).append('/').toString();
		return thisName.compareTo(theirName);
	}
	
	/**
	 * Constructs a blank directory
	 */
	public TreeEntry() {
		this(false);
	}
	
	/**
	 * True gives a FILE entry and false a TREE entry, both with a null name.
	 */
	public TreeEntry(boolean blob) {
		this(null, blob);
	}

	public TreeEntry(String name, TreeEntryType type) {
		this(name, type.isFileLike());
		// Assigned after the delegating constructor, so the given type replaces its FILE or TREE
		// default.
		this.type = type;
	}

	public TreeEntry(String name, boolean isFile) {
		this.name = name;
		objectId = null;
		executable = false;
		type = isFile ? TreeEntryType.FILE : TreeEntryType.TREE;
		attributes = new HashMap();
	}
	
	/**
	 * Sets git objectId for the entry
	 * @param objectId referenced object id 
	 */
	public void setObjectId(CommitId2 objectId) {
		this.objectId = objectId;
	}

	public EntryHalf copy() {
		TreeEntry ret = new TreeEntry();
		ret.setObjectId(getObjectId());
		ret.setName(getName());
		ret.setType(getType());
		ret.setExecutable(isExecutable());
		// The attribute map is copied, so changing the copy's map leaves the original unchanged;
		// setType runs before setExecutable so that the check sees the copied type.
		ret.attributes = new HashMap(getAttributes());
		return ret;
	}

	public CommitId2 getObjectId() {
		return objectId;
	}

	public void setName(String docName) {
		name = docName;
	}
	
	public String getName() {
		return name;
	}

	public TreeEntryType getType() {
		TreeEntryType ret;
		if(type != null)
			ret = type;
		else
			throw new IllegalStateException("@NotNull method must not return null");
		return ret;
	}
	
	public boolean isPending() {
		// Always false for this class.
		return false;
	}
	
	public Map getAttributes() {
		Map ret;
		if(attributes != null)
			ret = attributes;
		else
			throw new IllegalStateException("@NotNull method must not return null");
		return ret;
	}

	public void setExecutable(boolean executable) {
		// Setting true requires a file-like type, so the type must be set before the flag.
		Preconditions.checkArgument(!executable || type.isFileLike());
		this.executable = executable;
	}
	
	public void setType(TreeEntryType type) {
		this.type = type;
	}
	
	public boolean isExecutable() {
		return executable;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	public int compareTo(Object o) {
		return compareToEntry((TreeEntry)o);
	}
}
