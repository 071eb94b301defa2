/*
 * Supplies one popup menu, passed in already built, through the popup menu provider interface.
 */
package norterex;

import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

/**
 * Provides one popup menu built in advance.
 */
public final class PopupMenuHolder implements PopupMenuProvider3 {

	@NotNull
	private final JPopupMenu menu;

	public PopupMenuHolder(@NotNull JPopupMenu menu) {
		this.menu = menu;
	}

	/**
	 * Each call returns that same menu instance.
	 */
	public JPopupMenu getPopupMenu2() {
		return menu;
	}
}
