package norterex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * The program's background task queue: each task runs on a worker thread; threads are made as
 * tasks need them, so a long task (an SSH relay, a clone) never holds up the others. The workers
 * are daemon threads, so they don't keep the program running.
 */
public final class AttributeMap implements Attributes {

	private static final AtomicInteger threadCount = new AtomicInteger();

	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable task) {
			final Thread thread = new Thread(task, "worker-" + threadCount.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}
	});

	public void execute(@NotNull Runnable task) {
		executor.execute(task);
	}
}
