package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A queued working tree refresh: it runs on the refresh thread and can be cancelled while it waits
 * or runs.
 */
public interface RefreshTask {

	void refresh(@NotNull ProgressReporter reporter) throws DetailedException;

	boolean isCancelled();

	void cancel();
}
