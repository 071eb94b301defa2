package norterex;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

/**
 * The application's background task queue: every task handed in runs later on a worker thread.
 * Implementations only provide execute; the other forms hand the task to it.
 */
public interface Attributes extends Executor {

  @Override
  void execute(@NotNull Runnable task);

  default void schedule(@NotNull Runnable task) {
    execute(task);
  }

  default void submit(@NotNull Runnable task) {
    execute(task);
  }

  default void dispatch(@NotNull Runnable task) {
    execute(task);
  }
}
