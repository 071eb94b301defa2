package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Takes the actions of a window under their keys; put and register are other forms of handle.
 */
public interface ActionRegistry {

	void handle(@NotNull ActionKey key, @NotNull Action3 action);

	default void register(@NotNull ActionKey key, @NotNull Action3 action) {
		handle(key, action);
	}

	default void put(@NotNull ActionKey key, @NotNull Action3 action) {
		handle(key, action);
	}
}
