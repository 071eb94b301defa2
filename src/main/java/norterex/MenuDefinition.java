package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A menu: a label, an optional id and its entries in order: action keys, separators, submenus
 * and named placeholders (filled when the menu is built, e.g. "windows"). Stored in the UI
 * settings.
 */
public final class MenuDefinition implements Settings3 {

	/**
	 * Registers the stored types of menus and their entries.
	 */
	public static void registerTypes(@NotNull SettingsRegistry registry) {
		// These names link stored records to classes; renaming them stops stored menus from loading.
		registry.register("Menu", MenuDefinition.class, new SettingsFactory() {
			public Settings3 create() {
				return new MenuDefinition();
			}
		});
		registry.register("MenuItem", Item.class, new SettingsFactory() {
			public Settings3 create() {
				return new Item();
			}
		});
		registry.register("MenuSeparator", Separator.class, new SettingsFactory() {
			public Settings3 create() {
				return new Separator();
			}
		});
		registry.register("MenuPlaceholder", Placeholder.class, new SettingsFactory() {
			public Settings3 create() {
				return new Placeholder();
			}
		});
	}

	private String label;
	@Nullable
	private String id;
	private final List<Settings3> entries = new ArrayList<Settings3>();

	/** Used when loading settings. */
	private MenuDefinition() {
		this.label = "";
	}

	public MenuDefinition(@NotNull String label) {
		this.label = label;
	}

	@NotNull
	public String getLabel() {
		return label;
	}

	@Nullable
	public String getId() {
		return id;
	}

	public void setId(@Nullable String id) {
		this.id = id;
	}

	public void setName(@Nullable String id) {
		setId(id);
	}

	// entries

	public void add(@NotNull ActionKey key) {
		addEntry(new Item(key));
	}

	public void addItem(@NotNull ActionKey key) {
		add(key);
	}

	public void addAction(@NotNull ActionKey key) {
		add(key);
	}

	public void add(@NotNull MenuDefinition submenu) {
		addEntry(submenu);
	}

	/** A named place that is filled with actions when the menu is built. */
	public void add(@NotNull String placeholder) {
		addEntry(new Placeholder(placeholder));
	}

	public void addPlaceholder(@NotNull String placeholder) {
		add(placeholder);
	}

	public void addSeparator() {
		addEntry(new Separator());
	}

	private void addEntry(Settings3 entry) {
		entries.add(entry);
	}

	/**
	 * Ends a group of entries: separators at the start, at the end and next to another one are
	 * dropped, here and in the submenus. Entries added later are cleaned when the menu is built.
	 */
	public void finish() {
		prepare();
	}

	/**
	 * Drops separators at the start, at the end and next to another one, here and in the submenus.
	 */
	public void prepare() {
		List<Settings3> cleaned = new ArrayList<Settings3>();
		for (Settings3 entry : entries) {
			if (entry instanceof Separator) {
				if (cleaned.isEmpty() || cleaned.get(cleaned.size() - 1) instanceof Separator) {
					continue;
				}
			} else if (entry instanceof MenuDefinition) {
				((MenuDefinition) entry).prepare();
			}
			cleaned.add(entry);
		}
		while (!cleaned.isEmpty() && cleaned.get(cleaned.size() - 1) instanceof Separator) {
			cleaned.remove(cleaned.size() - 1);
		}
		entries.clear();
		entries.addAll(cleaned);
	}

	/**
	 * The entries in order: ActionKey for an action, MenuDefinition for a submenu, a String for a
	 * placeholder and null for a separator.
	 */
	@NotNull
	public List<Object> getEntries() {
		List<Object> result = new ArrayList<Object>();
		for (Settings3 entry : entries) {
			if (entry instanceof Item) {
				result.add(((Item) entry).key);
			} else if (entry instanceof Placeholder) {
				result.add(((Placeholder) entry).name);
			} else if (entry instanceof MenuDefinition) {
				result.add(entry);
			} else {
				result.add(null);
			}
		}
		return Collections.unmodifiableList(result);
	}

	/** All action keys of this menu and its submenus. */
	@NotNull
	public List<ActionKey> getActionKeys() {
		List<ActionKey> result = new ArrayList<ActionKey>();
		for (Settings3 entry : entries) {
			if (entry instanceof Item) {
				result.add(((Item) entry).key);
			} else if (entry instanceof MenuDefinition) {
				result.addAll(((MenuDefinition) entry).getActionKeys());
			}
		}
		return result;
	}

	/**
	 * The first action key of this menu or its submenus that is not among the known keys, or null.
	 */
	@Nullable
	public ActionKey findUnknownItem(@NotNull Set knownKeys) {
		for (ActionKey key : getActionKeys()) {
			if (!knownKeys.contains(key)) {
				return key;
			}
		}
		return null;
	}

	// building

	/**
	 * Builds the popup menu from the actions registered in the registry; keys without an action
	 * are left out. Placeholders are filled from the map by name (may be null).
	 */
	@NotNull
	public JPopupMenu build(@NotNull Window2 registry, @Nullable Map<String, List<Action3>> placeholders) {
		JPopupMenu menu = new JPopupMenu(label);
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		buildItems(registry, placeholders, items);
		for (JMenuItem item : items) {
			if (item == null) {
				menu.addSeparator();
			} else {
				menu.add(item);
			}
		}
		return menu;
	}

	@NotNull
	public JPopupMenu createPopupMenu(@NotNull Window2 registry, @Nullable Map<String, List<Action3>> placeholders) {
		return build(registry, placeholders);
	}

	/** Builds the menu as a menu of a menu bar. */
	@NotNull
	public JMenu buildMenu(@NotNull Window2 registry, @Nullable Map<String, List<Action3>> placeholders) {
		JMenu menu = new JMenu(label);
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		buildItems(registry, placeholders, items);
		for (JMenuItem item : items) {
			if (item == null) {
				menu.addSeparator();
			} else {
				menu.add(item);
			}
		}
		return menu;
	}

	/** Collects the items; null stands for a separator, and no separator ends up at an edge or doubled. */
	private void buildItems(Window2 registry, Map<String, List<Action3>> placeholders, List<JMenuItem> items) {
		boolean separatorPending = false;
		for (Settings3 entry : entries) {
			List<JMenuItem> created = new ArrayList<JMenuItem>();
			if (entry instanceof Separator) {
				separatorPending = true;
				continue;
			} else if (entry instanceof Item) {
				Action3 action = registry.getAction(((Item) entry).key);
				if (action != null) {
					created.add(ButtonFactory.createMenuItem(action));
				}
			} else if (entry instanceof Placeholder) {
				List<Action3> actions = placeholders != null ? placeholders.get(((Placeholder) entry).name) : null;
				if (actions != null) {
					for (Action3 action : actions) {
						created.add(ButtonFactory.createMenuItem(action));
					}
				}
			} else if (entry instanceof MenuDefinition) {
				JMenu submenu = ((MenuDefinition) entry).buildMenu(registry, placeholders);
				if (submenu.getMenuComponentCount() > 0) {
					created.add(submenu);
				}
			}
			if (created.isEmpty()) {
				continue;
			}
			if (separatorPending && !items.isEmpty()) {
				items.add(null);
			}
			separatorPending = false;
			items.addAll(created);
		}
	}

	// settings

	public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
		writer.writeString("label", label);
		writer.writeString("id", id);
		writer.writeList("entries", entries);
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		label = reader.readString("label", "");
		id = reader.readString("id", null);
		entries.clear();
		List list = new ArrayList();
		reader.readList("entries", list);
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Object entry = iterator.next();
			if (entry instanceof Settings3) {
				entries.add((Settings3) entry);
			}
		}
	}

	/** An action entry, stored as its key under "id". */
	static final class Item implements Settings3 {
		private ActionKey key;

		Item() {
		}

		Item(@NotNull ActionKey key) {
			this.key = key;
		}

		public void writeSettings(@NotNull SettingsWriter writer) {
			key.write("id", writer);
		}

		public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
			key = ActionKey.read("id", reader);
		}
	}

	/** A separator; stores nothing. */
	static final class Separator implements Settings3 {
		public void writeSettings(@NotNull SettingsWriter writer) {
		}

		public void readSettings(@NotNull SettingsReader reader) {
		}
	}

	/** A named place filled when the menu is built. */
	static final class Placeholder implements Settings3 {
		private String name;

		Placeholder() {
		}

		Placeholder(@NotNull String name) {
			this.name = name;
		}

		public void writeSettings(@NotNull SettingsWriter writer) {
			writer.writeString("name", name);
		}

		public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
			name = reader.readString("name", "");
		}
	}
}
