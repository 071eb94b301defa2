package norterex;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree model that knows the tree showing it; TreeView installs itself when it is created.
 */
public class SyncTreeModel extends DefaultTreeModel {

    private TreeView tree;

    public SyncTreeModel(TreeNode root) {
        super(root);
    }

    /** Called once by the tree showing the model. */
    protected void installListeners(TreeView tree) {
        this.tree = tree;
    }

    public TreeView getTree() {
        return tree;
    }

    public Object getRootElement() {
        return getRoot();
    }

    /** Tells the tree that everything below the node at path changed. */
    public void fireSubtreeChanged(TreePath path) {
        nodeStructureChanged((TreeNode) path.getLastPathComponent());
    }
}
