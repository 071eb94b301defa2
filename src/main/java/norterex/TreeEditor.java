package norterex;

import java.io.InputStream;

import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;

/**
 * Iterates and edits the entries of one level of a Git tree. An editor is either positioned on a
 * child (advance, setPath) or detached, addressing the directory itself.
 */
public interface TreeEditor {

	/** An empty tree that stays empty. */
	TreeEditor EMPTY = new TreeEditor() {
		public void detach() {
		}

		public void finish() {
		}

		public void refresh() {
		}

		public void advance() {
		}

		public TreeEditor copy() {
			return this;
		}

		public TreeEditor openSubtree() {
			return this;
		}

		public void setPath(String path) {
		}

		public String getPath() {
			return "";
		}

		/** Nothing is stored in the empty tree. */
		public void putEntry(EntryHalf entry) {
		}

		public void addDirectory() {
		}

		public void setProperty(String name, SVNPropertyValue value) {
		}

		public EntryHalf getEntry() {
			return EntryHalf.EMPTY;
		}

		public CommitId2 getTreeId() {
			return null;
		}

		public void addRootEntry() {
		}

		public InputStream openStream() {
			return SVNFileUtil.DUMMY_IN;
		}
	};

	/** Addresses the directory itself. */
	void detach();

	void finish();

	/** Restarts the iteration at the first child. */
	void refresh();

	/** Moves to the next child; after the last one the entry is EMPTY. */
	void advance();

	TreeEditor copy();

	/** An editor of the tree of the current entry. */
	TreeEditor openSubtree();

	/** Addresses the child of that name; null addresses the current entry. */
	void setPath(String path);

	String getPath();

	/** Replaces the addressed child; EMPTY deletes it. */
	void putEntry(EntryHalf entry);

	void addDirectory();

	void setProperty(String name, SVNPropertyValue value);

	EntryHalf getEntry();

	/** Writes the tree; null for an empty one. */
	CommitId2 getTreeId();

	void addRootEntry();

	InputStream openStream();

	default void enter(String path) {
		setPath(path);
	}

	default void rewind() {
		refresh();
	}
}
