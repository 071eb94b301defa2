package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Defines the actions of the program: gives an action the label, tooltip, icon and key stroke
 * of its key.
 */
public interface ActionSource {
	void configure(@NotNull ActionKey key, @NotNull Action3 action);
}
