package norterex;

import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Moves nodes of a tree by drag and drop.
 */
public interface TreeDropHandler {

    boolean isRootNode(TreePath node);

    /** Whether the node at parentPath may be dropped at the row droppedPath: -1 before it, 0 into it, 1 after it. */
    boolean canDrop(TreePath droppedPath, TreePath parentPath, int index);

    void move(TreePath sourcePath, TreePath targetPath, int index);

    /** Drops items that come from outside the tree. */
    void importItems(List droppedItems, TreePath parentPath, int index);

    /** Called when a drag starts, so the tree can show the places a node may go. */
    void enableMoves();

    /** Called when a drag ends. */
    void disableMoves();
}
