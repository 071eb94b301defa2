package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Selection helpers of the project tree.
 */
public final class TreeUtils {

    private TreeUtils() {
    }

    /** Selects the node and scrolls it into view; null clears the selection. */
    public static void select(TreeView tree, ItemTreeNode node) {
        if (node == null) {
            tree.clearSelection();
            return;
        }
        TreePath path = node.getPath();
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    /** The selected nodes in row order. */
    public static List<ItemTreeNode> getSelectedNodes(TreeView tree) {
        List<ItemTreeNode> nodes = new ArrayList<ItemTreeNode>();
        int[] rows = tree.getSelectionRows();
        if (rows == null) {
            return nodes;
        }
        java.util.Arrays.sort(rows);
        for (int row : rows) {
            TreePath path = tree.getPathForRow(row);
            if (path != null && path.getLastPathComponent() instanceof ItemTreeNode) {
                nodes.add((ItemTreeNode) path.getLastPathComponent());
            }
        }
        return nodes;
    }
}
