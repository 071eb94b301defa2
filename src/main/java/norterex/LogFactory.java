package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Loggers for the transport classes, which also run in the helper processes.
 */
public final class LogFactory {

  private LogFactory() {
  }

  @NotNull
  public static Logger2 getLogger(@NotNull String name) {
    return LoggerFactory.getLogger(name);
  }
}
