/*
 * Collects PushItems keyed by their local ref; an item with an equal local ref replaces the
 * earlier one. getRefs returns the map's live key set.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class PushPlan {

	private final Map entries = new HashMap();

	public @NotNull Set getRefs() {
		return entries.keySet();
	}

	public void addItem(@NotNull PushItem item) {
		this.entries.put(item.getLocalRef(), item);
	}

	public PushItem getItem(@NotNull PathResolver2 localRef) {
		return (PushItem)this.entries.get(localRef);
	}

}
