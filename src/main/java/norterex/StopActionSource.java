package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Owns the action that stops the running command.
 */
public interface StopActionSource {
	@NotNull
	Action3 getStopAction();
}
