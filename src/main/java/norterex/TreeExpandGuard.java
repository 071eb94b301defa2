/*
 * A stateless shared tree-will-expand listener that lets every expansion through but vetoes
 * collapsing the root row.
 */
package norterex;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.event.TreeWillExpandListener;

/**
 * Keeps the root row of a tree from being collapsed.
 */
public final class TreeExpandGuard implements TreeWillExpandListener {

    public static final TreeExpandGuard INSTANCE = new TreeExpandGuard();

    private TreeExpandGuard() {
    }

    public void treeWillExpand(TreeExpansionEvent event) {
    }

    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        TreePath path = event.getPath();
        // A path of one component is the root itself; throwing ExpandVetoException cancels the
        // collapse.
        if (path != null && path.getPathCount() == 1) {
            throw new ExpandVetoException(event, "The root stays expanded");
        }
    }
}
