package norterex;

import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

/**
 * A fixed popup menu for a table.
 */
final class PopupModel implements FilterModel {
	private final JPopupMenu menu;

	PopupModel(@NotNull JPopupMenu menu) {
		this.menu = menu;
	}

	public JPopupMenu getPopupMenu2() {
		return this.menu;
	}
}
