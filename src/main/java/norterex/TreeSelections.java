package norterex;

import javax.swing.JTree;

/**
 * Selection helpers of trees.
 */
public final class TreeSelections {

    private TreeSelections() {
    }

    /** The lead selected node; null without selection or tree. */
    public static Object getSelectedElement(JTree tree) {
        return tree != null ? tree.getLastSelectedPathComponent() : null;
    }
}
