package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs an update check request, for example in the background.
 */
public interface CheckResultHandler {

	void handle(@NotNull Event request);
}
