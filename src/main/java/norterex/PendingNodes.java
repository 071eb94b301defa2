package norterex;

import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Remembers per output view the command group to show next. Event thread only.
 */
final class PendingNodes {

	private static final Map nodes = new WeakHashMap();

	private PendingNodes() {
	}

	@Nullable
	public static CommandGroupNode get(@NotNull TreeView view) {
		return (CommandGroupNode) nodes.get(view);
	}

	public static void put(@NotNull TreeView view, @Nullable CommandGroupNode node) {
		nodes.put(view, node);
	}
}
