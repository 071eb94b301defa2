package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the actions of a window, such as the accelerator settings that give each action its
 * key stroke.
 */
public interface MenuBuilder {
	void applyAccelerator(@NotNull Action3 action);

	default void addItem(@NotNull Action3 action) {
		applyAccelerator(action);
	}

	default void add(@NotNull Action3 action) {
		applyAccelerator(action);
	}
}
