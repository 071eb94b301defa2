package norterex;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jetbrains.annotations.NotNull;

/**
 * A menu built from actions, for example the popup menu of the tray icon.
 */
public final class ActionMenu {

	private final JMenu menu;
	private final boolean showIcons;

	/** showIcons false leaves the icons of the actions out of the menu. */
	public ActionMenu(@NotNull String name, boolean showIcons) {
		this.menu = new JMenu(name);
		this.showIcons = showIcons;
	}

	@NotNull
	public JMenuItem addAction(@NotNull Action3 action) {
		final JMenuItem item = menu.add(action.getAction());
		if (!showIcons) {
			item.setIcon(null);
		}
		return item;
	}

	@NotNull
	public JMenuItem add(@NotNull Action3 action) {
		return addAction(action);
	}

	public void addSeparator() {
		menu.addSeparator();
	}

	@NotNull
	public JMenu getMenu() {
		return menu;
	}
}
