package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a task on a new daemon thread, so it never keeps the program from exiting.
 */
public final class BackgroundTaskRunner {

	private static final Logger2 log = LoggerFactory.getLogger("norterex.background");

	public void start(@NotNull final Runnable task) {
		final Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					task.run();
				}
				catch (RuntimeException e) {
					log.error(e.getMessage(), e);
				}
			}
		}, "Background-" + task.getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
	}
}
