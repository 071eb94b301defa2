/*
 * Holds a lazily loaded tree of directories, starting from the file-system roots, for
 * FileTreeView. A node's subdirectories are listed only when the node is loaded, and expansion
 * listeners that hold this model are installed on the view. showDirectory walks a path down from
 * the root, loading each level, and then selects and scrolls to the target. A depth counter marks
 * programmatic selection. refresh brings the tree back in line with the disk through
 * TreeSynchronizer and keeps the selection.
 */
package norterex;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.tree.TreePath;

public final class FileTreeModel extends SyncTreeModel {

    /**
     * When true, hidden directories are listed as well; changing it triggers a refresh.
     */
    private boolean showHidden;
    private transient int updateDepth;

    public static FileTreeModel create() {
        FileNode root = FileNode.root();
        return new FileTreeModel(root);
    }

    private FileTreeModel(FileNode root) {
        super(root);
        // The root's children come from createNodes(null): the file-system roots, or the contents
        // of the only root when there is just one.
        root.setChildren(createNodes(null));
    }

    @Override
    public boolean isLeaf(Object node) {
        // An unloaded node is never a leaf, so the tree offers to expand it before its children
        // are read.
        return ((FileNode) node).isLoaded() && super.isLeaf(node);
    }

    @Override
    protected void installListeners(TreeView tree) {
        super.installListeners(tree);
        tree.addTreeWillExpandListener(new FolderWillExpandListener(this));
        tree.addTreeExpansionListener(new FolderExpansionListener(this));
    }

    public boolean isShowHidden() {
        return this.showHidden;
    }

    public void setShowHidden(boolean showHidden) {
        // Setting the current value again skips the refresh.
        if (this.showHidden == showHidden) {
            return;
        }
        this.showHidden = showHidden;
        refresh();
    }

    public void setDirectory(File dir) {
        showDirectory(dir, true);
    }

    public void refresh() {
        // The selection and its expanded state are captured first so they can be restored after
        // synchronization.
        FileNode selected = (FileNode) TreeSelections.getSelectedElement(getTree());
        boolean expandNode = selected != null && getTree().isExpanded(selected.getTreePath());
        TreeElementIterator iter = new TreeElementIterator((FileNode) getRootElement());
        while (iter.hasNext()) {
            FileNode fn = (FileNode) iter.next();
            // Childless nodes are marked unloaded, so the synchronizer sees no children for them
            // and does not list them again now; nodes that have children are listed again from
            // disk.
            if (fn.getChildCount() == 0) {
                fn.setLoaded(false);
            }
        }
        TreeSynchronizer.synchronize(this, new FileNodeOps(this));
        if (selected != null) {
            // Selects again by directory path, not by the old node object.
            showDirectory(selected.getDirectory(), expandNode);
        }
    }

    private void showDirectory(File dir, boolean expandNode) {
        String path;
        // A null or non-directory argument falls back to the working directory.
        if (dir != null && dir.isDirectory()) {
            path = dir.getAbsolutePath();
        } else {
            path = System.getProperty("user.dir");
        }
        // Separators are turned into '/' for the tokenizer; for example, C:\Users\a becomes
        // C:/Users/a, which splits into the tokens C:, Users and a.
        FileNode fn = resolvePath(path.replace(File.separatorChar, '/'));
        // Paired with setUpdating(true) in the finally block, so the depth returns to its previous
        // value even if expanding or selecting throws.
        setUpdating(false);
        try {
            TreePath tp = fn.getTreePath();
            TreeView tree = getTree();
            // When expandNode is false, only the parent is expanded, so the target is visible but
            // stays collapsed.
            tree.expandPath(expandNode ? tp : tp.getParentPath());
            tree.setSelectionPath(tp);
            tree.scrollPathToVisible(tp);
        } finally {
            setUpdating(true);
        }
        // Called only after the depth is restored; inside the update block, canRefresh would make
        // it return at once.
        scrollIntoView(fn);
    }

    private void loadChildren(FileNode parent) {
        parent.setChildren(createNodes(parent.getDirectory()));
        // Tells the view that the whole subtree changed, because the parent's children were
        // replaced.
        fireSubtreeChanged(parent.getTreePath());
    }

    void scrollIntoView(FileNode parent) {
        if (!canRefresh()) {
            return;
        }
        TreeView tree = getTree();
        // getPathBounds gives null when the parent row is not shown, for example under a collapsed
        // ancestor, and then nothing is scrolled.
        Rectangle bounds = tree.getPathBounds(parent.getTreePath());
        if (bounds == null) {
            return;
        }
        // The parent's row is joined with each child row that has bounds, so scrolling tries to
        // show the folder together with its children.
        for (FileNode child : (List<FileNode>) parent.getChildNodes()) {
            Rectangle pathBounds = tree.getPathBounds(child.getTreePath());
            if (pathBounds == null) {
                continue;
            } else {
                bounds.add(pathBounds);
            }
        }
        tree.scrollRectToVisible(bounds);
    }

    void loadChildrenIfIdle(FileNode parent) {
        if (!canRefresh()) {
            return;
        }
        loadChildren(parent);
    }

    private FileNode resolvePath(String aPath) {
        // Loads from the root down: each matched segment has its children loaded before the next
        // segment is looked up. An unmatched segment stops the walk, and the deepest match is
        // returned; for example, for /home/x/missing the walk stops at missing and returns the
        // node for x.
        FileNode node = (FileNode) getRootElement();
        loadChildren(node);
        StringTokenizer tok = new StringTokenizer(aPath, "/");
        while (tok.hasMoreTokens()) {
            FileNode child = findChild(node, tok.nextToken());
            if (child == null) {
                break;
            }
            node = child;
            loadChildren(node);
        }
        return node;
    }

    private boolean canRefresh() {
        return this.updateDepth == 0;
    }

    // Counts nested programmatic updates; while non-zero, scrolling and lazy loading are skipped.
    private void setUpdating(boolean completed) {
        if (completed) {
            // A call with true that has no matching false call fails here, before the count can go
            // negative.
            Assertions.assertTrue(this.updateDepth > 0, "method too often called with false");
            this.updateDepth--;
        } else {
            this.updateDepth++;
        }
    }

    private List createNodes(File parent) {
        List files = listFiles(parent);
        List nodes = new ArrayList(files.size());
        for (File file : (List<File>) files) {
            nodes.add(FileNode.forFile(file));
        }
        return nodes;
    }

    List listFiles(File parent) {
        Collection files;
        if (parent != null) {
            files = FileUtils2.listChildren(parent);
        } else {
            files = listRootFiles();
        }
        List files2 = new ArrayList(files);
        // On Windows the top-level list is left unfiltered; every other list keeps only
        // directories that are visible under the showHidden setting.
        if (parent != null || !Platform.isWindows()) {
            Iterator it = files2.iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                if (file.isDirectory() && isVisibleFile(file)) {
                } else {
                    it.remove();
                }
            }
        }
        // The sort gives the same name order that FileNodeOps uses when comparing nodes with
        // files.
        Collections.sort(files2, new FileNameComparator(this));
        return files2;
    }

    private boolean isVisibleFile(File file) {
        return this.showHidden || !FileUtils2.isHidden(file);
    }

    private static FileNode findChild(FileNode parent, String aName) {
        for (FileNode child : (List<FileNode>) parent.getChildNodes()) {
            if (TextCompare.equalsPlatform(child.getBaseName(), aName)) {
                return child;
            }
        }
        return null;
    }

    private static Collection listRootFiles() {
        File[] roots = File.listRoots();
        // A single root, such as "/" on Unix-like systems, is replaced by its children, so the
        // tree starts at the top-level folders; several roots are shown as they are.
        if (roots.length == 1) {
            return FileUtils2.listChildren(roots[0]);
        }
        return Arrays.asList(roots);
    }
}
