package norterex;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a menu from actions. Separators are only placed between items: one requested at the
 * start or next to another is dropped.
 */
public class ContextMenuBuilder {

	@NotNull
	private final JMenu menu;
	private final boolean showIcons;
	private boolean separatorPending;

	/**
	 * @param name      the menu's name
	 * @param showIcons whether the items show their actions' icons
	 */
	public ContextMenuBuilder(@NotNull String name, boolean showIcons) {
		this.menu = new JMenu(name);
		this.menu.setName(name);
		this.showIcons = showIcons;
	}

	@NotNull
	public JMenuItem add(@NotNull Action3 action) {
		if (separatorPending && menu.getMenuComponentCount() > 0) {
			menu.addSeparator();
		}
		separatorPending = false;
		JMenuItem item = ButtonFactory.createMenuItem(action);
		if (!showIcons) {
			item.setIcon(null);
		}
		menu.add(item);
		return item;
	}

	public void addSeparator() {
		separatorPending = true;
	}

	public boolean isEmpty() {
		return menu.getMenuComponentCount() == 0;
	}

	/** The built menu; its popup menu serves as context menu. */
	@NotNull
	public JMenu getProvider() {
		return menu;
	}
}
