package norterex;

import javax.swing.JPopupMenu;

/**
 * The popup menu of the project window's directory tree. The window's menu manager is made after
 * the tree, so it is looked up each time the menu is shown.
 */
final class PopupMenuProvider2 implements PopupMenuProvider3 {
	private final ProjectFrame frame;

	PopupMenuProvider2(ProjectFrame frame) {
		this.frame = frame;
	}

	public JPopupMenu getPopupMenu2() {
		return frame.menuManager.createMenuSupplier().getPopupMenu2();
	}
}
