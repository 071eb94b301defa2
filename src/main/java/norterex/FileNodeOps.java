/*
 * Adapts directory nodes for TreeSynchronizer, which FileTreeModel.refresh calls with a new
 * instance. It supplies each node's current subdirectories, turns files into nodes, compares nodes
 * with files by name, and inserts or appends children. Every drop is refused.
 */
package norterex;

import java.io.File;
import java.util.Collections;
import java.util.List;

class FileNodeOps implements TreeElementHandler {

    final FileTreeModel owner;

    FileNodeOps(FileTreeModel owner) {
        this.owner = owner;
    }

    @Override
    public List getChildren(TreeElement parent) {
        List files;
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        FileNode node = (FileNode) parent;
        // A node whose children were never loaded reports none, so synchronization does not list
        // folders that have not been loaded.
        if (!node.isLoaded()) {
            files = Collections.emptyList();
            if (files != null) {
                return files;
            }
        } else {
            // Loaded nodes are listed again from disk, with the model's hidden-file filtering,
            // directory-only filtering and name order.
            files = this.owner.listFiles(node.getDirectory());
            if (files != null) {
                return files;
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    public TreeElement getNode(File file) {
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        FileNode fileNode = FileNode.forFile(file);
        if (fileNode == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return fileNode;
    }

    public boolean canDrop(TreeElement target, File dragged) {
        if (target == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (dragged == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Refuses every drop, whatever the target or the dragged file.
        return false;
    }

    @Override
    public void insertChild(TreeElement parent, int index, TreeElement dragNode) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (dragNode == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        ((FileNode) parent).insertChild(index, (FileNode) dragNode);
    }

    @Override
    public void appendChild(TreeElement parent, TreeElement dragNode) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (dragNode == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        ((FileNode) parent).addChild((FileNode) dragNode);
    }

    public int compareNodeToFile(TreeElement node, File file) {
        if (node == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (file == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Uses the same case-insensitive-then-case order as FileNameComparator, so node
        // comparisons line up with the sorted file lists.
        return TextCompare.compareIgnoringCaseThenCase(((FileNode) node).getDirectory().getName(), file.getName());
    }

    /**
     * These untyped bridges cast the user object to File, so any other object throws
     * ClassCastException.
     */
    @Override
    public int compareNode(TreeElement node, Object userObject) {
        return compareNodeToFile(node, (File) userObject);
    }

    @Override
    public boolean canDropObject(TreeElement target, Object dragged) {
        return canDrop(target, (File) dragged);
    }

    @Override
    public TreeElement toNode(Object userObject) {
        return getNode((File) userObject);
    }
}
