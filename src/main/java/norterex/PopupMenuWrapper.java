package norterex;

import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

/**
 * A fixed popup menu handed to a table or pane as its context menu.
 */
final class PopupMenuWrapper implements PopupMenuProvider3, InputListener {
	private final JPopupMenu menu;

	PopupMenuWrapper(@NotNull JPopupMenu menu) {
		this.menu = menu;
	}

	public JPopupMenu getPopupMenu2() {
		return this.menu;
	}
}
