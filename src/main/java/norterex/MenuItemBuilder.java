/*
 * Holds one action's definition and copies it onto an Action3 through applyTo. Key, label and
 * tooltip are fixed when the builder is made. Icon, short label, key strokes and targets start
 * empty and change through chained setters. Each key-stroke setter funnels into the varargs
 * setKeyStroke, which replaces the whole list. Getters return copies or read-only views, so
 * callers cannot change the builder's state.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The definition of one menu action held by an ActionManager: label, tooltip, icon with its short
 * (toolbar) label, default key strokes and the selection types it applies to. Every setter returns
 * the builder so that calls can be chained.
 */
public final class MenuItemBuilder {

	@NotNull
	private final ActionKey key;
	@NotNull
	private final String label;
	@NotNull
	private final String tooltip;
	@Nullable
	private Icon icon;
	/**
	 * Null means getShortLabel falls back to the menu label.
	 */
	@Nullable
	private String shortLabel;
	/**
	 * Ordered, with the primary stroke at index 0. applyTo uses only that one, so any others are
	 * reached only through getKeyStrokes.
	 */
	private final List<KeyStroke> keyStrokes = new ArrayList<KeyStroke>();
	/**
	 * Empty at first, so appliesTo answers false for every type until setTargets is called.
	 */
	private SelectionType[] targets = new SelectionType[0];

	MenuItemBuilder(@NotNull ActionKey key, @NotNull String label, @NotNull String tooltip) {
		this.key = key;
		this.label = label;
		this.tooltip = tooltip;
	}

	@NotNull
	public ActionKey getKey() {
		return key;
	}

	@NotNull
	public String getLabel() {
		return label;
	}

	@NotNull
	public String getTooltip() {
		return tooltip;
	}

	@Nullable
	public Icon getIcon() {
		return icon;
	}

	/** The label shown below a toolbar icon; the menu label when none was given. */
	@NotNull
	public String getShortLabel() {
		return shortLabel != null ? shortLabel : label;
	}

	/** The default key strokes, the primary one first. */
	@NotNull
	public List<KeyStroke> getKeyStrokes() {
		// Read-only view, not a copy: a later setKeyStroke call shows through in a list handed out
		// earlier.
		return Collections.unmodifiableList(keyStrokes);
	}

	@Nullable
	public KeyStroke getKeyStroke() {
		// Null when no stroke survived, as after setKeyStroke() with no arguments or with only
		// nulls.
		return keyStrokes.isEmpty() ? null : keyStrokes.get(0);
	}

	@NotNull
	public SelectionType[] getTargets() {
		return targets.clone();
	}

	// key strokes

	/** Sets the key strokes; null entries are skipped. */
	@NotNull
	public MenuItemBuilder setKeyStroke(@Nullable KeyStroke... strokes) {
		// Clearing first makes every call a replacement: chaining setKey(A) and then
		// setShortcut(B) leaves only B.
		keyStrokes.clear();
		if (strokes != null) {
			for (KeyStroke stroke : strokes) {
				if (stroke != null) {
					keyStrokes.add(stroke);
				}
			}
		}
		return this;
	}

	@NotNull
	public MenuItemBuilder setKeyStroke(int keyCode, int modifiers) {
		return setKeyStroke(KeyStroke.getKeyStroke(keyCode, modifiers));
	}

	@NotNull
	public MenuItemBuilder setKey(int keyCode, int modifiers) {
		return setKeyStroke(keyCode, modifiers);
	}

	@NotNull
	public MenuItemBuilder setShortcut(int keyCode, int modifiers) {
		return setKeyStroke(keyCode, modifiers);
	}

	@NotNull
	public MenuItemBuilder setAccelerator(int keyCode, int modifiers) {
		return setKeyStroke(keyCode, modifiers);
	}

	@NotNull
	public MenuItemBuilder withAccelerator(int keyCode, int modifiers) {
		return setKeyStroke(keyCode, modifiers);
	}

	@NotNull
	public MenuItemBuilder withKeyStroke(@Nullable KeyStroke stroke) {
		return setKeyStroke(stroke);
	}

	@NotNull
	public MenuItemBuilder setKeyStrokes(@Nullable KeyStroke primary, @Nullable KeyStroke secondary) {
		return setKeyStroke(primary, secondary);
	}

	@NotNull
	public MenuItemBuilder setAccelerators(@Nullable KeyStroke primary, @Nullable KeyStroke secondary) {
		return setKeyStroke(primary, secondary);
	}

	@NotNull
	public MenuItemBuilder setAccelerators(int keyCode, int modifiers, int secondKeyCode, int secondModifiers) {
		return setShortcuts(keyCode, modifiers, secondKeyCode, secondModifiers);
	}

	@NotNull
	public MenuItemBuilder withAccelerator(@Nullable KeyStroke stroke) {
		return setKeyStroke(stroke);
	}

	/** A primary and a secondary shortcut. */
	@NotNull
	public MenuItemBuilder setShortcuts(int keyCode, int modifiers, int secondKeyCode, int secondModifiers) {
		// The second stroke is stored at index 1; applyTo ignores it.
		return setKeyStroke(KeyStroke.getKeyStroke(keyCode, modifiers), KeyStroke.getKeyStroke(secondKeyCode, secondModifiers));
	}

	@NotNull
	public MenuItemBuilder withShortcut(int keyCode, int modifiers) {
		return setKeyStroke(keyCode, modifiers);
	}

	@NotNull
	public MenuItemBuilder withShortcut(int keyCode, int modifiers, int secondKeyCode, int secondModifiers) {
		return setShortcuts(keyCode, modifiers, secondKeyCode, secondModifiers);
	}

	// icons

	@NotNull
	public MenuItemBuilder setIcon(@Nullable Icon icon) {
		this.icon = icon;
		return this;
	}

	@NotNull
	public MenuItemBuilder setIcon(@Nullable Icon icon, @Nullable String shortLabel) {
		this.icon = icon;
		// A null short label here also clears one set before, restoring the fallback to the label.
		this.shortLabel = shortLabel;
		return this;
	}

	@NotNull
	public MenuItemBuilder withIcon(@Nullable Icon icon, @Nullable String shortLabel) {
		return setIcon(icon, shortLabel);
	}

	// targets

	@NotNull
	public MenuItemBuilder setTargets(@NotNull SelectionType[] targets) {
		// Copied, so later changes to the caller's array are not seen here.
		this.targets = targets.clone();
		return this;
	}

	public boolean appliesTo(@NotNull SelectionType type) {
		for (SelectionType target : targets) {
			// Compared by identity; a type listed twice still just returns true.
			if (target == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives the action this definition's key, labels, tooltip, icons and primary key stroke.
	 */
	public void applyTo(@NotNull Action3 action) {
		action.setActionKey(key);
		action.setName(label);
		action.putValue(ToolBarStyle.SHORT_LABEL, getShortLabel());
		action.setToolTip(tooltip);
		// Without an icon, both icons already on the action stay as they are.
		if (icon != null) {
			action.setIcon(icon);
			action.setLargeIcon(icon);
		}
		KeyStroke stroke = getKeyStroke();
		// Without a stroke, the action keeps whatever key stroke it had.
		if (stroke != null) {
			action.setKeyStroke(stroke);
		}
	}
}
