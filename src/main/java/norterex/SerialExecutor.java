package norterex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Runs tasks in the background on at most the given number of daemon threads, in the order they
 * were handed in; with one thread strictly one after the other.
 */
public final class SerialExecutor implements Attributes {

  private final ExecutorService executor;

  public SerialExecutor(int threads) {
    final int count = Math.max(1, threads);
    executor = new ThreadPoolExecutor(count, count, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
      new ThreadFactory() {
        private int number;

        public synchronized Thread newThread(Runnable runnable) {
          Thread thread = new Thread(runnable, "SerialExecutor-" + (++number));
          thread.setDaemon(true);
          return thread;
        }
      });
    ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
  }

  public void execute(@NotNull Runnable task) {
    executor.execute(task);
  }
}
