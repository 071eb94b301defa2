package norterex;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a menu from actions. Separators are kept only between items, never at an edge or
 * doubled. With mnemonics, the items get distinct mnemonics when the menu is fetched.
 */
public final class MenuBuilder {
	private final JMenu menu;
	private final MnemonicAssigner mnemonics;
	private boolean separatorPending;
	private int itemCount;

	public MenuBuilder(boolean mnemonics) {
		this("", mnemonics);
	}

	public MenuBuilder(String name, boolean mnemonics) {
		this.menu = new JMenu(name);
		this.mnemonics = mnemonics ? MnemonicAssigner.create() : null;
	}

	@NotNull
	public JMenuItem add(@NotNull Action3 action) {
		return addItem(ButtonFactory.createMenuItem(action));
	}

	/**
	 * A disabled item showing text, such as a hint that the menu has nothing to offer.
	 */
	@NotNull
	public JMenuItem addDisabled(String text) {
		JMenuItem item = new JMenuItem(text);
		item.setEnabled(false);
		return addItem(item);
	}

	public void addSubMenu(@NotNull JMenu subMenu) {
		addItem(subMenu);
	}

	public void addSeparator() {
		this.separatorPending = true;
	}

	private JMenuItem addItem(JMenuItem item) {
		if (this.separatorPending && this.itemCount > 0)
			this.menu.addSeparator();
		this.separatorPending = false;
		this.menu.add(item);
		this.itemCount++;
		if (this.mnemonics != null)
			this.mnemonics.addButton(item);
		return item;
	}

	public boolean isEmpty() {
		return this.itemCount == 0;
	}

	@NotNull
	public JMenu getMenu() {
		if (this.mnemonics != null)
			this.mnemonics.assignMnemonics();
		return this.menu;
	}

	@NotNull
	public JMenu getHolder() {
		return getMenu();
	}
}
