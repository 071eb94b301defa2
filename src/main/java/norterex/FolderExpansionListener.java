/*
 * When a tree node expands and it is a FileNode, asks the file tree model to scroll it into view;
 * other nodes and collapses are ignored.
 */
package norterex;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Scrolls an expanded folder's children into view.
 */
final class FolderExpansionListener implements TreeExpansionListener {

    private final FileTreeModel model;

    FolderExpansionListener(FileTreeModel model) {
        this.model = model;
    }

    public void treeExpanded(TreeExpansionEvent event) {
        Object node = event.getPath().getLastPathComponent();
        if (node instanceof FileNode) {
            model.scrollIntoView((FileNode) node);
        }
    }

    public void treeCollapsed(TreeExpansionEvent event) {
    }
}
