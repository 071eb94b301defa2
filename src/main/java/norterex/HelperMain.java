package norterex;

import java.io.File;

/**
 * Base of the GIT_ASKPASS helper process. The script passes the running program's settings as
 * system properties.
 */
public abstract class HelperMain {

  /** Directory of the helper's log file. */
  public static final String LOG_DIR_PROPERTY = "norterex.askpass.logDir";
  /** Loopback port of the running program. */
  public static final String PORT_PROPERTY = "norterex.askpass.port";
  /** Id under which the running program registered the credential provider of this command. */
  public static final String ID_PROPERTY = "norterex.askpass.id";

  protected HelperMain() {
  }

  /**
   * The directory the helper logs to.
   */
  protected static File getConnectionFile() {
    final String dir = System.getProperty(LOG_DIR_PROPERTY);
    return new File(dir != null ? dir : System.getProperty("java.io.tmpdir"));
  }

  protected static int getPort() {
    final Integer port = Integer.getInteger(PORT_PROPERTY);
    if (port == null) {
      throw new IllegalStateException("System property " + PORT_PROPERTY + " not set");
    }
    return port.intValue();
  }

  protected static long getId() {
    final Long id = Long.getLong(ID_PROPERTY);
    if (id == null) {
      throw new IllegalStateException("System property " + ID_PROPERTY + " not set");
    }
    return id.longValue();
  }

  protected static void initialize(File logDir) {
    SubprocessMain.initializeLogging(new File(logDir, "norterex-askpass.log"), false);
  }
}
