package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What is left to do on the event thread after a background command finished.
 */
public interface Completion extends CommandResult {

	void complete(@NotNull DialogOwner parent);

	default void apply(@NotNull DialogOwner owner) {
		complete(owner);
	}
}
