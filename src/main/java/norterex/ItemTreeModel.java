package norterex;

import javax.swing.tree.DefaultTreeModel;

/**
 * The tree model of the project tree; its nodes are ItemTreeNodes.
 */
public final class ItemTreeModel extends DefaultTreeModel {

    public ItemTreeModel() {
        super(null);
    }

    public void setRoot(ItemTreeNode root) {
        super.setRoot(root);
    }
}
