package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Work posted to run in the background while its progress is shown.
 */
public interface Event
{
	void execute(@NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException;
}
