package norterex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs commands one after another on its own background thread. A new submission cancels the
 * command that is still running or waiting, so only the newest one completes.
 */
public final class TaskWorker {

	private static final Logger2 log = LoggerFactory.getLogger("norterex.taskworker");

	@NotNull
	private final ExecutorService executor;
	@Nullable
	private CancelToken current;

	/**
	 * The commands show their dialogs with the owner they were built with.
	 */
	public TaskWorker(@NotNull DialogOwner owner) {
		this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			public Thread newThread(Runnable runnable) {
				final Thread thread = new Thread(runnable, "TaskWorker");
				thread.setDaemon(true);
				return thread;
			}
		});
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
