package norterex;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * A working copy representation.
 * The editor collects all entries of the specified tree
 * and provides access to them.
 */
public class WorkingTreeEditor implements TreeEditor {
	/**
	 * Editor over one level of a git tree: the entries are the direct children of the base tree,
	 * which can be iterated, addressed by name, replaced and written back.
	 */
	private final SvnGitRepository repository;
	private final CommitId2 baseTree;
	private EntryHalf currentEntry;
	private Iterator entryIterator; //should be always initialized by entries.iterator()
	
	private final EntryTree entries;
	private String currentPath;
	
	private boolean detached;
	
	/**
	 * Creates an editor with empty entry set for git repository
	 * @param serializer
	 */
	public static TreeEditor open(SvnGitRepository serializer) {
		return new WorkingTreeEditor(serializer, (CommitId2) null);
	}  
	
	/**
	 * Creates an editor with entry set that is a copy of one of the specified tree,
	 * or empty set if baseTree is null
	 * @param repository git repo to extract the tree from
	 * @param baseTree base tree for all entries to be copied from
	 */
	public WorkingTreeEditor(SvnGitRepository repository, CommitId2 baseTree) {
		this.repository = repository;
		this.baseTree = baseTree;
		entries = new EntryTree();
		// An empty editor keeps a null object id, so it is treated as having no backing tree.
		entries.setObjectId(baseTree);
		if(baseTree != null) {
			entries.readTree(repository, baseTree);
			// The ROOT entry is appended after the children that were read, so it is iterated last
			// until refresh() re-sorts the list.
			addRootEntry();
		}
		// The name is reset after reading, so an editor opened on a subtree always reports an
		// empty name.
		entries.setName("");
		currentEntry = entries;
		entryIterator = entries.iterator();
		detached = false;
	}
	
	public void detach() {
		detached = true;
		currentEntry = entries; //set to whole tree by default
	}
	
	public void finish() {
		// do nothing
	}
	
	/**
	 * Restarts iteration from the first child in entryOrder. It must follow any change to the
	 * child list, because iterating a list modified since the iterator was taken fails.
	 */
	public void refresh() {
		entries.sort(MultiTreeWalker.entryOrder);
		entryIterator = entries.iterator();
		if(detached)
			currentEntry = entries;
		currentPath = null;
	}
	
	/**
	 * Once the children are exhausted the current entry becomes EMPTY, never null.
	 */
	public void advance() {
		detached = false;
		currentEntry = 
				entryIterator.hasNext() ? 
					(EntryHalf) entryIterator.next() :
					EntryHalf.EMPTY;
		currentPath = null;
	}

	public TreeEditor copy() {
		TreeEditor ret = new WorkingTreeEditor(repository, baseTree);
		if(ret == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return ret;
		}
	}
	
	public TreeEditor openSubtree() {
		TreeEditor ret = new WorkingTreeEditor(repository, getEntry().getObjectId());
		if(ret == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return ret;
		}
	}
	
	public void setPath(String path) {
		currentPath = path;
		detached = false;
	}
	
	public String getPath() {
		// A detached editor addresses the folder itself, so its path is always empty.
		return detached ? "" : currentPath;
	}
	
	/**
	 * Removes the child at the current path and any child with the new entry's name, so child
	 * names stay unique. EMPTY only deletes. When detached with no path, the folder's own
	 * attributes and name are replaced instead.
	 */
	public void putEntry(EntryHalf entry) {
		if(detached) {
			if(currentPath != null) { //put at subpath
				entries.removeChildByName(currentPath);
				if(entry != EntryHalf.EMPTY) {
					entries.removeChildByName(entry.getName());
					entries.addChild(entry);
				}
				currentEntry = entry;
			} else { //put for current folder
				Map attributes = entries.getAttributes();
				attributes.clear();
				attributes.putAll(entry.getAttributes());
				entries.setName(entry.getName());
			}
			refresh();
		} else {
			entries.removeChildByName(currentPath);
			if(entry != EntryHalf.EMPTY) {
				entries.removeChildByName(entry.getName());
				entries.addChild(entry);
			}
			currentEntry = entry;
		}
	}
	
	public void addDirectory() {
		Preconditions.checkNotNull(currentPath);
		entries.addChild(new TreeEntry(currentPath, false));
	}
	
	public void setProperty(String name, SVNPropertyValue value) {
	}
	
	public EntryHalf getEntry() {
		EntryHalf ret;
		if(detached) {
			ret = entries;	
		} else if(currentPath == null) {
			ret = currentEntry;
		} else {
			// Looks the child up again on every call. A missing child yields EMPTY, so callers
			// never receive null.
			currentEntry = entries.findChild(currentPath);
			if(currentEntry == null)
				currentEntry = EntryHalf.EMPTY;
			ret = currentEntry;
		}
		if(ret == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return ret;
	}
	
	public CommitId2 getTreeId() {
		CommitId2 ret = null;
		// An editor with no children reports null instead of writing an empty tree. Children
		// without object ids are left out of the written tree.
		if( !entries.isEmpty()) {
			ret = entries.writeTree(repository, true);
		}
		return ret;
	}
	
	public void addRootEntry() {
		entries.addChild(EntryHalf.ROOT);
	}
	
	public InputStream openStream() {
		CommitId2 objectId;
		// Only entries that carry an object id can be opened.
		Preconditions.checkNotNull(objectId = getEntry().getObjectId());
		return repository.openBlob(objectId);
	}

}
