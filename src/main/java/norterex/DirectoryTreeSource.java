package norterex;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the nodes of the project window's directory tree: a working tree by its root
 * directory's name, a directory by its own name, each with the directories icon.
 */
public final class DirectoryTreeSource extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
	                                              boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, getText(value), selected, expanded, leaf, row, hasFocus);
		setIcon(IconRegistry.getDirectoriesIcon());
		return this;
	}

	private static String getText(Object value) {
		if (value instanceof Folder) {
			return ((Folder) value).getRootFile().getName();
		}
		if (value instanceof ChangeTreeNode) {
			return ((ChangeTreeNode) value).getName();
		}
		return value != null ? value.toString() : "";
	}
}
