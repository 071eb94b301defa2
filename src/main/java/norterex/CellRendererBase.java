/*
 * Renders tree cells by letting the default tree renderer lay out the subclass's text, then
 * replacing the icon it chose with the subclass's icon.
 */
package norterex;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders tree nodes with the icon and text the subclass gives for them.
 */
public abstract class CellRendererBase extends DefaultTreeCellRenderer {

	protected abstract Icon getIcon(Object value, boolean selected, boolean expanded);

	protected abstract String getText(Object value);

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, getText(value), selected, expanded, leaf, row, hasFocus);
		// This must come after the super call, which sets its own leaf or folder icon and would
		// otherwise win.
		setIcon(getIcon(value, selected, expanded));
		return this;
	}
}
