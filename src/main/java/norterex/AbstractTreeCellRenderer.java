package norterex;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A tree cell renderer whose subclasses give the icon and text of a node.
 */
public abstract class AbstractTreeCellRenderer extends DefaultTreeCellRenderer {

    /** The icon of the tree's root. */
    protected abstract Icon getComputerIcon();

    protected abstract Icon getIcon(Object value, boolean leaf, boolean expanded);

    protected abstract String getText(Object value);

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value != null) {
            setText(getText(value));
            setIcon(getIcon(value, leaf, expanded));
        }
        return this;
    }
}
