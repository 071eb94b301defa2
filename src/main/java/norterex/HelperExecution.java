package norterex;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

/**
 * The set-up of a git command with a helper process (GIT_ASKPASS) that asks the running program
 * under this execution's id. The helper's script is deleted when the command ends.
 */
public abstract class HelperExecution implements Configurable {

  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.helper");
  private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

  private final long id;
  private final File scriptFile;

  /**
   * @param scriptDir the directory of the helper's script and log
   * @param port      the loopback port the running program answers on
   * @param executor  the program's background tasks
   * @param mainClass the helper's main class
   */
  protected HelperExecution(File scriptDir, int port, @NotNull Attributes executor, @NotNull Class mainClass) throws NorteRexException, HelperException {
    if (port <= 0) {
      throw new NorteRexException("NorteRex listens on no port for password requests");
    }
    this.id = nextId.incrementAndGet();
    final File dir = scriptDir != null ? scriptDir : new File(System.getProperty("java.io.tmpdir"));
    final Map properties = new LinkedHashMap();
    properties.put(HelperMain.LOG_DIR_PROPERTY, dir.getAbsolutePath());
    properties.put(HelperMain.PORT_PROPERTY, String.valueOf(port));
    properties.put(HelperMain.ID_PROPERTY, String.valueOf(id));
    try {
      this.scriptFile = LauncherScriptBase.writeJavaScript(dir, "norterex-askpass", mainClass, properties);
    } catch (ScriptSetupException e) {
      throw new HelperException(e.getMessage(), e);
    }
  }

  public long getId() {
    return id;
  }

  /**
   * The environment variables that make git use the helper's script.
   */
  protected abstract Map createEnvironment(String filename);

  /**
   * Called with the outcome when the git command has ended.
   */
  protected abstract void onAuthenticationResult(ExecutionResult result);

  public Map getProperties() {
    return createEnvironment(scriptFile.getAbsolutePath());
  }

  public ProcessMonitor transform(@NotNull ProcessMonitor monitor) {
    return monitor;
  }

  public void configure(@NotNull ExecutionResult outcome) {
    try {
      onAuthenticationResult(outcome);
    } finally {
      if (!scriptFile.delete() && scriptFile.exists()) {
        LOG.warn("could not delete helper script " + scriptFile);
      }
    }
  }
}
