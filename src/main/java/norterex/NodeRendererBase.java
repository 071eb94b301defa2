package norterex;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jetbrains.annotations.Nullable;

/**
 * A tree cell renderer whose subclasses give the icon of a node and write its text in styled
 * pieces.
 */
public abstract class NodeRendererBase extends DefaultTreeCellRenderer {

    /** The icon used when getIcon gives none, for example to size the rows. */
    protected abstract Icon getDefaultIcon();

    @Nullable
    protected abstract Icon getIcon(@Nullable Object userObject, boolean selected, boolean expanded);

    protected abstract void render(@Nullable Object userObject, TableCellWriter writer);

    /** The style of secondary text. */
    protected TableCellWriter.Style getTextStyle() {
        return TableCellWriter.Style.SECONDARY;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        TableCellWriter writer = new TableCellWriter();
        render(value, writer);
        writer.applyTo(this);
        setIcon(getIcon(value, selected, expanded));
        return this;
    }
}
