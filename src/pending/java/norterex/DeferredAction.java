package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action prepared in the background that is carried out later on the event thread, with the
 * owner for the dialogs and windows it opens.
 */
public interface DeferredAction {

	void execute(@NotNull DialogOwner owner);
}
