package norterex;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

/**
 * Reads a folder's children when it is about to be expanded for the first time.
 */
final class FolderWillExpandListener implements TreeWillExpandListener {

    private final FileTreeModel model;

    FolderWillExpandListener(FileTreeModel model) {
        this.model = model;
    }

    public void treeWillExpand(TreeExpansionEvent event) {
        Object node = event.getPath().getLastPathComponent();
        if (node instanceof FileNode && !((FileNode) node).isLoaded()) {
            model.loadChildrenIfIdle((FileNode) node);
        }
    }

    public void treeWillCollapse(TreeExpansionEvent event) {
    }
}
