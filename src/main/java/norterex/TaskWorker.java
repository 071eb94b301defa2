package norterex;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs commands in the background on the given executor. A new submission cancels the command
 * that is still running or waiting, so only the newest one completes.
 */
public final class TaskWorker {

	private static final Logger2 log = LoggerFactory.getLogger("norterex.taskworker");

	@NotNull
	private final Executor executor;
	@Nullable
	private CancelToken current;

	public TaskWorker(@NotNull Executor executor) {
		this.executor = executor;
	}

	public void submit(@NotNull final AbstractCommand command, @NotNull SchedulePolicy policy) {
		final CancelToken token = new CancelToken();
		synchronized (this) {
			if (current != null) {
				current.setCancelled(true);
			}
			current = token;
		}
		executor.execute(new Runnable() {
			public void run() {
				// Cancelled before it started: a newer command replaced it.
				if (token.isCancelled()) {
					return;
				}
				try {
					command.executeWith(NullProgressReporter.INSTANCE, token);
				}
				catch (CommandException e) {
					log.debug(e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Cancels the running or waiting command.
	 */
	public synchronized void cancel() {
		if (current != null) {
			current.setCancelled(true);
			current = null;
		}
	}
}
