package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The definitions of a window's menu actions by key, in the order they were created: labels,
 * tooltips, icons, default key strokes and the selection types each applies to. Actions
 * registered under a key are configured from its definition.
 */
public final class ActionManager implements KeyResolver, ActionSource {

	private final Map<ActionKey, MenuItemBuilder> items = new LinkedHashMap<ActionKey, MenuItemBuilder>();

	public ActionManager() {
	}

	/**
	 * Creates the definition of the key; a key that several menus show keeps its first definition.
	 */
	@NotNull
	public MenuItemBuilder createItem(@NotNull ActionKey key, @NotNull String label, @NotNull String tooltip) {
		MenuItemBuilder item = items.get(key);
		if (item == null) {
			item = new MenuItemBuilder(key, label, tooltip);
			items.put(key, item);
		}
		return item;
	}

	@NotNull
	public MenuItemBuilder create(@NotNull ActionKey key, @NotNull String label, @NotNull String tooltip) {
		return createItem(key, label, tooltip);
	}

	@NotNull
	public MenuItemBuilder createAction(@NotNull ActionKey key, @NotNull String label, @NotNull String tooltip) {
		return createItem(key, label, tooltip);
	}

	@NotNull
	public MenuItemBuilder addAction(@NotNull ActionKey key, @NotNull String label, @NotNull String tooltip) {
		return createItem(key, label, tooltip);
	}

	@Nullable
	public MenuItemBuilder getItem(@NotNull ActionKey key) {
		return items.get(key);
	}

	/** The label of the key, for menu paths. */
	public String resolve(@NotNull ActionKey key) {
		MenuItemBuilder item = items.get(key);
		return item != null ? item.getLabel() : key.toString();
	}

	/** The action, given the label, tooltip, icon and key stroke defined for the key. */
	@NotNull
	public Action3 createMenuItem(@NotNull Action3 action, @NotNull ActionKey key) {
		configure(key, action);
		return action;
	}

	/** Gives the action the label, tooltip, icon and key stroke defined for its key. */
	public void configure(@NotNull ActionKey key, @NotNull Action3 action) {
		MenuItemBuilder item = items.get(key);
		if (item != null) {
			item.applyTo(action);
		} else {
			action.setActionKey(key);
		}
	}

	@Nullable
	public Icon getIcon(@NotNull ActionKey key) {
		MenuItemBuilder item = items.get(key);
		return item != null ? item.getIcon() : null;
	}

	/** The short label shown in toolbars. */
	@Nullable
	public String getLabel(@NotNull ActionKey key) {
		MenuItemBuilder item = items.get(key);
		return item != null ? item.getShortLabel() : null;
	}

	@Nullable
	public String getTooltip(@NotNull ActionKey key) {
		MenuItemBuilder item = items.get(key);
		return item != null ? item.getTooltip() : null;
	}

	/**
	 * The keys in definition order; with iconsOnly just those with an icon, which can be placed
	 * on a toolbar.
	 */
	@NotNull
	public List<ActionKey> listActions(boolean iconsOnly) {
		List<ActionKey> result = new ArrayList<ActionKey>();
		for (MenuItemBuilder item : items.values()) {
			if (!iconsOnly || item.getIcon() != null) {
				result.add(item.getKey());
			}
		}
		return result;
	}

	/** The keys of the actions that apply to the selection type. */
	@NotNull
	public Set<ActionKey> getActions(@NotNull SelectionType type) {
		Set<ActionKey> result = new LinkedHashSet<ActionKey>();
		for (MenuItemBuilder item : items.values()) {
			if (item.appliesTo(type)) {
				result.add(item.getKey());
			}
		}
		return result;
	}

	/** All defined keys. */
	@NotNull
	public Collection<ActionKey> getKeys() {
		return Collections.unmodifiableSet(items.keySet());
	}

	/** The default (primary) key stroke of every defined key; keys without one map to null. */
	@NotNull
	public Map<ActionKey, KeyStroke> getKeyStrokes() {
		Map<ActionKey, KeyStroke> result = new HashMap<ActionKey, KeyStroke>();
		for (MenuItemBuilder item : items.values()) {
			result.put(item.getKey(), item.getKeyStroke());
		}
		return result;
	}

	@NotNull
	public Map<ActionKey, KeyStroke> getDefaults() {
		return getKeyStrokes();
	}

	@NotNull
	public Map<ActionKey, KeyStroke> getRegistry() {
		return getKeyStrokes();
	}

	@NotNull
	public Map<ActionKey, KeyStroke> getSettings() {
		return getKeyStrokes();
	}
}
