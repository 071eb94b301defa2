package norterex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jetbrains.annotations.NotNull;

/**
 * The one worker thread on which the project windows compute the states of their projects, one
 * task after the other in the order they were handed in.
 */
public final class ProjectStateTracker implements Attributes {

	private final ExecutorService worker;

	public ProjectStateTracker(@NotNull final String threadName) {
		worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
			public Thread newThread(Runnable task) {
				final Thread thread = new Thread(task, threadName);
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public void execute(@NotNull Runnable task) {
		worker.execute(task);
	}
}
