package norterex;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Watches a running process.
 */
public interface ProcessMonitor {

  boolean isFinished();

  /**
   * Ends the process; forced, it is killed.
   */
  void terminate(boolean forceTerminate);

  /**
   * Watches a process whose output nobody reads: its streams are drained on the executor, so
   * the process can't block on a full pipe.
   */
  @NotNull
  static ProcessMonitor monitor(@NotNull final Process process, @NotNull Attributes executor) {
    executor.execute(new StreamDrain(process.getInputStream()));
    executor.execute(new StreamDrain(process.getErrorStream()));
    return new ProcessMonitor() {
      public boolean isFinished() {
        return !process.isAlive();
      }

      public void terminate(boolean forceTerminate) {
        if (forceTerminate) {
          process.destroyForcibly();
        } else {
          process.destroy();
        }
      }
    };
  }

  /**
   * Reads a stream to its end and drops the data.
   */
  final class StreamDrain implements Runnable {

    private final InputStream in;

    StreamDrain(InputStream in) {
      this.in = in;
    }

    public void run() {
      final byte[] buffer = new byte[4096];
      try {
        try {
          while (in.read(buffer) != -1) {
            // dropped
          }
        } finally {
          in.close();
        }
      } catch (IOException e) {
        // the process ended
      }
    }
  }
}
