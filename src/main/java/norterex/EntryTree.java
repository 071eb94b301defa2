/*
 * Holds the direct children of one git tree in memory, filled by a non-recursive TreeWalk in
 * loadTree and turned back into a tree object in writeTree. serialize first sorts the children by
 * the encoded bytes of their names, with '/' appended for non-file-like entries, then writes each
 * one as mode, space, encoded name, NUL and object id. The repository's path cache is the
 * TextCodec that decodes names on load and encodes them on write. setTypeFromMode and toFileMode
 * map the five git file modes to entry types and back.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.TreeFilter;

/**
 * This is an in-memory representation of git tree
 */
public class EntryTree extends TreeEntry implements Iterable {
	/**
	 * Unordered until sortByPath or sort runs; addChild does not check names, so two children can
	 * share a name.
	 */
	private final ArrayList children;
	
	public EntryTree() {
		// Passing false makes this a TREE-typed entry; the root has a null id and an empty name.
		super(false);
		children = new ArrayList();
		setObjectId((CommitId2)null);
		setName("");
	}
	
	public Iterator iterator() {
		return children.iterator();
	}
	
	public boolean isEmpty() {
		return size() == 0;
	}
	
	public void addChild(EntryHalf entry) {
		children.add(entry);
	}
	
	public void removeChild(EntryHalf entry) {
		children.remove(entry);
	}
	
	/**
	 * Removes only the first child with that name, since findChild stops at the first match.
	 */
	public void removeChildByName(String childName) {
		EntryHalf entry;
		if((entry = findChild(childName)) != null)
			removeChild(entry);
	}
	
	/**
	 * Returns child by name
	 * @param childName name of a child
	 * @return selected child if exists, or null
	 */
	public EntryHalf findChild(String childName) {
		// Linear scan in current list order; the first child whose name is equal wins.
		for(Iterator it = children.iterator(); it.hasNext();) {
			EntryHalf entry = (EntryHalf)it.next();
			if(entry.getName().equals(childName))
				return entry;
		}
		return null;
	}
	
	public CommitId2 writeTree(SvnGitRepository repository) {
		return writeTree(repository, false);
	}
	
	/**
	 * Serializes with the repository's path cache, stores the bytes as a tree object and flushes;
	 * the inserter is released in the finally block whether or not the insert fails.
	 */
	@SneakyThrows
	public CommitId2 writeTree(SvnGitRepository repository, boolean suppressNullIds) {
		CommitId2 objectId;
		byte bytes[] = serialize(suppressNullIds, repository.getPathCache());
		ObjectInserter writer = repository.getRepository().newObjectInserter();
		ObjectId resultId;
		try {
			resultId = writer.insert(Constants.OBJ_TREE, bytes);
			writer.flush();
		} catch(IOException e) {
			throw CommitException.wrap(e);
		} finally {
			writer.release();
		}
		objectId = CommitId2.of(resultId);
		return objectId;
	}
	
	@SneakyThrows
	public byte[] serialize(boolean skipNullIds, TextCodec codec) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Reorders children in place before writing, because a git tree must list its entries in
		// byte order of their names.
		sortByPath(codec);
		for(Iterator it = children.iterator(); it.hasNext();) {
			EntryHalf entry = (EntryHalf)it.next();
			CommitId2 objectId = entry.getObjectId();
			// With skipNullIds set, entries that have not yet been given an object id are left out
			// of the tree.
			if(skipNullIds && objectId == null)
				continue;
			
			FileMode mode = toFileMode(entry);
			String entryName = entry.getName();
			Preconditions.checkNotNull(objectId);
			Preconditions.checkNotNull(entryName);
			try {
				mode.copyTo(stream);
				// A space separates the octal mode from the name, and the NUL byte ends the name
				// before the raw id bytes.
				stream.write(32);
				stream.write(codec.encode(entryName));
				stream.write(0);
				if(objectId != null)
					objectId.write(stream);
				else
					CommitId2.zero().write(stream);
			} catch(IOException e) {
				throw CommitException.wrap(e);
			}
		}

		return stream.toByteArray();
	}
	
	private void sortByPath(TextCodec codec) {
		Map childPathMap = new HashMap();
		EntryHalf entry;
		// The loop's update clause stores each entry's encoded name, with '/' added for
		// non-file-like entries, right after the body has fetched that entry.
		for(Iterator it = children.iterator(); it.hasNext(); childPathMap.put(entry, codec.encode(entry.getType().isFileLike() ? entry.getName() : (new StringBuilder()).append(entry.getName()).append('/').toString())))
			entry = (EntryHalf)it.next();

		sort(new EntryIdComparator(this, childPathMap));
	}
	
	/**
	 * Unsigned lexicographic comparison in which a proper prefix sorts first. Example: {0x61}
	 * against {0x61, 0x2F} returns -1, and 0x80 against 0x7F returns 1, where signed bytes would
	 * give the opposite order.
	 */
	int compareBytes(byte a[], byte b[]) {
		int läänge = Math.min(a.length, b.length);
		for(int i = 0; i < läänge; i++)
			if(a[i] != b[i])
				return compareByte(a[i], b[i]);

		return a.length != b.length ? a.length >= b.length ? 1 : -1 : 0;
	}
	
	private int compareByte(byte a, byte b) {
		// Masking with 0xff turns each signed byte into 0..255 before subtracting.
		return (a & 0xff) - (b & 0xff);
	}
	
	public void readTree(SvnGitRepository serializer, CommitId2 treeId) {
		loadTree(serializer.getRepository(), treeId, serializer.getPathCache());
	}
	
	/**
	 * Appends one level of entries to the existing children without clearing them first, and
	 * records treeId as this tree's own id.
	 */
	@SneakyThrows
	public void loadTree(Repository repository, CommitId2 treeId, TextCodec codec) {
		setObjectId(treeId);
		TreeWalk walk = new TreeWalk(repository);
		walk.reset();
		try {
			walk.addTree(CommitId2.toObjectId(treeId));
		} catch(IOException e) {
			// Released here because the finally block below covers only the walking loop.
			walk.release();
			throw new CommitException((new StringBuilder()).append("Cannot parse tree ").append(treeId).toString(), e);
		}
		walk.setRecursive(false);
		walk.setFilter(TreeFilter.ALL);
		try {
			while(walk.next()) {
				String path = PathUtils.normalize(codec.decode2(walk.getRawPath()));
				FileMode mode = walk.getFileMode(0);
				CommitId2 objectId = CommitId2.of(walk.getObjectId(0));
				TreeEntry entry = new TreeEntry();
				entry.setName(path);
				entry.setObjectId(objectId);
				setTypeFromMode(entry, mode);
				// Logs the case where the mapped type counts as a directory even though the mode
				// is not TREE.
				if(entry.getType().isDirectory() && !FileMode.TREE.equals(mode))
					Preconditions.logger().info((new StringBuilder()).append("A record with mode ").append(mode.toString()).append(" is considered as \"tree\" in ").append(treeId).toString());
				addChild(entry);
			}
		} catch(IOException e) {
			throw CommitException.wrap(e);
		} finally {
			walk.release();
		}
	}
	
	public int size() {
		return children.size();
	}
	
	public void sort(Comparator order) {
		Collections.sort(children, order);
	}

	private static void setTypeFromMode(EntryHalf entry, FileMode mode) {
		// Compares by identity against the FileMode constants; any mode other than these five
		// throws UnsupportedOperationException.
		if(mode == FileMode.REGULAR_FILE) {
			entry.setType(TreeEntryType.FILE);
			entry.setExecutable(false);
		} else if(mode == FileMode.EXECUTABLE_FILE) {
			entry.setType(TreeEntryType.FILE);
			entry.setExecutable(true);
		} else if(mode == FileMode.SYMLINK)
			entry.setType(TreeEntryType.SYMLINK);
		else if(mode == FileMode.TREE)
			entry.setType(TreeEntryType.TREE);
		else if(mode == FileMode.GITLINK)
			entry.setType(TreeEntryType.GITLINK);
		else
			throw new UnsupportedOperationException();
	}
	
	/**
	 * Inverse of setTypeFromMode; the executable flag is read only for FILE entries.
	 */
	private static FileMode toFileMode(EntryHalf entry) {
		FileMode ret;
		TreeEntryType type = entry.getType();
		if(type == TreeEntryType.FILE)
			ret = entry.isExecutable() ?
					FileMode.EXECUTABLE_FILE :
					FileMode.REGULAR_FILE;
		else if(type == TreeEntryType.SYMLINK)
			ret = FileMode.SYMLINK;
		else if(type == TreeEntryType.TREE)
			ret = FileMode.TREE;
		else if(type == TreeEntryType.GITLINK)
			ret = FileMode.GITLINK;
		else
			throw new UnsupportedOperationException();
		return ret;
	}

}
