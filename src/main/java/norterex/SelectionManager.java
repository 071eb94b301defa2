package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The selection of the project tree for the actions of the project panel; the registered actions
 * update their enabled state whenever the selection changes.
 */
public final class SelectionManager implements TreeSelectionListener {

    private final TreeView tree;
    private final List<Action3> actions = new ArrayList<Action3>();

    public SelectionManager(TreeView tree) {
        this.tree = tree;
        tree.addTreeSelectionListener(this);
    }

    public void register(Action3 action) {
        actions.add(action);
        action.updateEnabled();
    }

    public void updateActions() {
        for (Action3 action : actions) {
            action.updateEnabled();
        }
    }

    public void valueChanged(TreeSelectionEvent e) {
        updateActions();
    }

    /** The lead selected node; null without selection. */
    public ItemTreeNode getSelectedNode() {
        Object node = tree.getLastSelectedPathComponent();
        return node instanceof ItemTreeNode ? (ItemTreeNode) node : null;
    }

    public List<ItemTreeNode> getSelectedNodes() {
        return TreeUtils.getSelectedNodes(tree);
    }
}
