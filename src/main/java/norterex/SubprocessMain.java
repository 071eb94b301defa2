package norterex;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Base of the SSH helper process started through the GIT_SSH script. The script passes the
 * running program's settings as system properties.
 */
public abstract class SubprocessMain {

  /** Directory for the helper's log and, in debug mode, its stream copies. */
  public static final String TEMP_DIR_PROPERTY = "norterex.ssh.tempDir";
  /** Loopback port of the running program. */
  public static final String PORT_PROPERTY = "norterex.ssh.port";
  /** Id under which the running program registered the user interface of this command. */
  public static final String CLIENT_ID_PROPERTY = "norterex.ssh.clientId";
  /** Whether the streams are copied to files. */
  public static final String DEBUG_PROPERTY = "norterex.ssh.debug";

  protected SubprocessMain() {
  }

  protected static File getTempDir() {
    final String dir = System.getProperty(TEMP_DIR_PROPERTY);
    return new File(dir != null ? dir : System.getProperty("java.io.tmpdir"));
  }

  /**
   * The port the running program listens on.
   */
  protected static int getOperation() {
    final Integer port = Integer.getInteger(PORT_PROPERTY);
    if (port == null) {
      throw new IllegalStateException("System property " + PORT_PROPERTY + " not set");
    }
    return port.intValue();
  }

  protected static long getClientId() {
    final Long id = Long.getLong(CLIENT_ID_PROPERTY);
    if (id == null) {
      throw new IllegalStateException("System property " + CLIENT_ID_PROPERTY + " not set");
    }
    return id.longValue();
  }

  protected static boolean isDebug() {
    return Boolean.getBoolean(DEBUG_PROPERTY);
  }

  /**
   * Logs to a file in the directory, as stdout and stderr belong to the program that started the
   * helper.
   */
  protected static void initialize(File tempDir) {
    initializeLogging(new File(tempDir, "norterex-ssh.log"), isDebug());
  }

  static void initializeLogging(File logFile, boolean debug) {
    LogManager.resetConfiguration();
    final Logger root = Logger.getRootLogger();
    root.setLevel(debug ? Level.DEBUG : Level.WARN);
    try {
      root.addAppender(new FileAppender(new PatternLayout("%d %-5p [%t] %c - %m%n"), logFile.getAbsolutePath(), true));
    } catch (IOException e) {
      // without a writable log file the helper logs nothing
      root.setLevel(Level.OFF);
    }
  }
}
