package norterex;

import java.io.InputStream;

import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * A tree seen through the attribute handlers: each entry carries the SVN properties the handlers
 * give it, and file content passes through their conversions.
 */
public class FilteredTree implements TreeEditor {

	private final TreeEditor tree;
	private final GitAttributesManager attributes;
	/** The path of this tree below the walked root. */
	private final String path;

	public FilteredTree(TreeEditor tree, GitAttributesManager attributes, String path) {
		// The root is prepared here; subtrees are prepared as they are opened.
		this.tree = path.length() == 0 ? attributes.prepareDirectory(tree, path) : tree;
		this.attributes = attributes;
		this.path = path;
	}

	private String entryPath() {
		final EntryHalf entry = tree.getEntry();
		return entry.isPending() || entry.getName() == null ? path : PathUtils.join(path, entry.getName());
	}

	public void detach() {
		tree.detach();
	}

	public void finish() {
		tree.finish();
	}

	public void refresh() {
		tree.refresh();
	}

	public void advance() {
		tree.advance();
	}

	public TreeEditor copy() {
		return new FilteredTree(tree.copy(), attributes, path);
	}

	public TreeEditor openSubtree() {
		final String subPath = entryPath();
		return new FilteredTree(attributes.prepareDirectory(tree.openSubtree(), subPath), attributes, subPath);
	}

	public void setPath(String name) {
		tree.setPath(name);
	}

	public String getPath() {
		return tree.getPath();
	}

	public void putEntry(EntryHalf entry) {
		tree.putEntry(entry);
	}

	public void addDirectory() {
		tree.addDirectory();
	}

	public void setProperty(String name, SVNPropertyValue value) {
		tree.setProperty(name, value);
	}

	/** The entry with the properties of the handlers as its attributes. */
	public EntryHalf getEntry() {
		final EntryHalf entry = tree.getEntry();
		if (entry.isMissing() || entry.isPending()) {
			return entry;
		}
		final EntryHalf filtered = entry.copy();
		filtered.getAttributes().putAll(attributes.collectAttributes(tree, entryPath()));
		return filtered;
	}

	public CommitId2 getTreeId() {
		return tree.getTreeId();
	}

	public void addRootEntry() {
		tree.addRootEntry();
	}

	public InputStream openStream() {
		return attributes.filterStream(tree, entryPath(), tree.openStream());
	}
}
