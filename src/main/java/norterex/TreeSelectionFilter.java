package norterex;

import javax.swing.tree.TreePath;

/**
 * Decides which rows of a tree may be selected.
 */
public interface TreeSelectionFilter {

    boolean isSelectable(TreePath path);
}
