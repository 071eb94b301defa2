/*
 * Reconciles each node's children with the objects a TreeElementHandler lists for it, working top
 * down from the root. Matching children are kept, new objects get nodes after the last match, and
 * leftovers are removed. One structure-change event is fired per changed node.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Brings the nodes of a tree model in line with what a handler says their children are: nodes
 * for vanished objects are removed, nodes for new objects inserted in order, and the kept nodes
 * synchronized in turn.
 */
public final class TreeSynchronizer {

    private TreeSynchronizer() {
    }

    public static void synchronize(SyncTreeModel model, TreeElementHandler handler) {
        Object root = model.getRoot();
        // Nothing happens unless the root is a TreeElement; it must also be a
        // DefaultMutableTreeNode.
        if (root instanceof TreeElement) {
            synchronizeNode(model, handler, (DefaultMutableTreeNode) root);
        }
    }

    private static void synchronizeNode(SyncTreeModel model, TreeElementHandler handler, DefaultMutableTreeNode node) {
        List wanted = handler.getChildren((TreeElement) node);
        List<DefaultMutableTreeNode> existing = new ArrayList<DefaultMutableTreeNode>();
        for (int i = 0; i < node.getChildCount(); i++) {
            existing.add((DefaultMutableTreeNode) node.getChildAt(i));
        }
        boolean changed = false;
        List<DefaultMutableTreeNode> kept = new ArrayList<DefaultMutableTreeNode>();
        int index = 0;
        for (Object object : wanted) {
            DefaultMutableTreeNode match = null;
            for (DefaultMutableTreeNode child : existing) {
                // Only a result of 0 counts. Removing the match from existing below keeps one node
                // from matching two equal objects.
                if (handler.compareNode((TreeElement) child, object) == 0) {
                    match = child;
                    break;
                }
            }
            if (match != null) {
                existing.remove(match);
                kept.add(match);
                // New objects go right after the last matched node. With children A, C and wanted
                // A, B, C: A sets index to 0, index becomes 1, and B is inserted at 1.
                index = node.getIndex(match);
            } else {
                TreeElement created = handler.toNode(object);
                if (index < node.getChildCount()) {
                    handler.insertChild((TreeElement) node, index, created);
                } else {
                    handler.appendChild((TreeElement) node, created);
                }
                changed = true;
            }
            index++;
        }
        for (DefaultMutableTreeNode stale : existing) {
            node.remove(stale);
            changed = true;
        }
        if (changed) {
            model.nodeStructureChanged((TreeNode) node);
        }
        // Only kept nodes are descended into; nodes created in this pass are not synchronized
        // here.
        for (DefaultMutableTreeNode child : kept) {
            synchronizeNode(model, handler, child);
        }
    }
}
