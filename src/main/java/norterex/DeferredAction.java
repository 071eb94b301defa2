package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action prepared in the background that is carried out later on the event thread, with the
 * owner for the dialogs and windows it opens.
 */
public interface DeferredAction extends Task {

	void execute(@NotNull DialogOwner owner);

	/** As a command result, the action is carried out when the result is applied. */
	default void run(@NotNull DialogOwner owner) {
		execute(owner);
	}
}
