package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of a window by key, in the order they were added; menus, toolbars and key
 * bindings look their actions up here.
 */
public final class Window2 {
	private final Map actions = new LinkedHashMap();

	public Window2() {
	}

	/**
	 * Adds action under key after source has configured it for that key. A later action under
	 * the same key replaces the earlier one.
	 */
	public void addAction(@NotNull ActionKey key, @NotNull Action3 action, @NotNull ActionSource source) {
		source.configure(key, action);
		this.actions.put(key, action);
	}

	public void addAction(@NotNull ActionKey key, @NotNull Action3 action) {
		this.actions.put(key, action);
	}

	@Nullable
	public Action3 getAction(@NotNull ActionKey key) {
		return (Action3) this.actions.get(key);
	}

	@Nullable
	public Action3 findAction(@NotNull ActionKey key) {
		return getAction(key);
	}

	public boolean contains(@NotNull ActionKey key) {
		return this.actions.containsKey(key);
	}

	@NotNull
	public Collection getActions() {
		return Collections.unmodifiableCollection(new ArrayList(this.actions.values()));
	}

	@NotNull
	public Collection getKeys() {
		return Collections.unmodifiableCollection(new ArrayList(this.actions.keySet()));
	}
}
