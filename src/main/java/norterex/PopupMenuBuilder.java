package norterex;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jetbrains.annotations.NotNull;

/**
 * A ContextMenuBuilder with the forms the popups use: a disabled hint item, sub menus, and the
 * finished menu under the names getMenu, getHolder and build.
 */
public final class PopupMenuBuilder extends ContextMenuBuilder {
	public PopupMenuBuilder(boolean showIcons) {
		this("", showIcons);
	}

	public PopupMenuBuilder(@NotNull String name, boolean showIcons) {
		super(name, showIcons);
	}

	@NotNull
	public JMenuItem addItem(@NotNull Action3 action) {
		return add(action);
	}

	/**
	 * A disabled item showing text, such as a hint that the menu has nothing to offer.
	 */
	@NotNull
	public JMenuItem addDisabled(String text) {
		Action3 hint = new Action3(text);
		hint.setEnabled(false);
		return add(hint);
	}

	public void addSubMenu(@NotNull JMenu subMenu) {
		getProvider().add(subMenu);
	}

	@NotNull
	public JMenu getMenu() {
		return getProvider();
	}

	@NotNull
	public JMenu getHolder() {
		return getProvider();
	}

	@NotNull
	public JMenu build() {
		return getProvider();
	}
}
