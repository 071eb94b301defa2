package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

/**
 * Writes the script git starts as a helper (GIT_SSH), which runs a main class of this program's
 * class path with the settings of the running program as system properties. The script lives
 * while the git command runs and is deleted when the command ends.
 */
public abstract class LauncherScriptBase implements Configurable {

  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.launcher");
  private static final AtomicLong nextClientId = new AtomicLong(System.currentTimeMillis());

  private final long clientId;
  private final File scriptFile;

  protected LauncherScriptBase(File launchersDir, int listeningPort, Attributes processCallback, @NotNull Class mainClass) throws LaunchException, ScriptSetupException {
    if (listeningPort <= 0) {
      throw new LaunchException("NorteRex listens on no port for its SSH client");
    }
    this.clientId = nextClientId.incrementAndGet();
    final Map properties = new LinkedHashMap();
    properties.put(SubprocessMain.TEMP_DIR_PROPERTY, getDirectory(launchersDir).getAbsolutePath());
    properties.put(SubprocessMain.PORT_PROPERTY, String.valueOf(listeningPort));
    properties.put(SubprocessMain.CLIENT_ID_PROPERTY, String.valueOf(clientId));
    if (Boolean.getBoolean(SubprocessMain.DEBUG_PROPERTY)) {
      properties.put(SubprocessMain.DEBUG_PROPERTY, "true");
    }
    this.scriptFile = writeJavaScript(launchersDir, "norterex-ssh", mainClass, properties);
  }

  /**
   * The id under which the running program knows the user interface of this command.
   */
  public long getClientId() {
    return clientId;
  }

  /**
   * The environment variables that make git use the script.
   */
  protected abstract Map createProperties(String scriptPath);

  public Map getProperties() {
    return createProperties(scriptFile.getAbsolutePath());
  }

  public ProcessMonitor transform(@NotNull ProcessMonitor monitor) {
    return monitor;
  }

  public final void configure(@NotNull ExecutionResult outcome) {
    try {
      afterConfigure(outcome);
    } finally {
      if (!scriptFile.delete() && scriptFile.exists()) {
        LOG.warn("could not delete launcher script " + scriptFile);
      }
    }
  }

  /**
   * Called when the git command has ended.
   */
  protected void afterConfigure(@NotNull ExecutionResult outcome) {
  }

  /**
   * Writes a script that runs the command with the arguments followed by those the script gets.
   */
  @NotNull
  public static File createScript(@NotNull String name, File dir, Attributes processCallback, @NotNull String... command) throws LaunchException, ScriptSetupException {
    if (command.length == 0) {
      throw new LaunchException("No command for script " + name);
    }
    final StringBuilder line = new StringBuilder();
    for (int i = 0; i < command.length; i++) {
      if (i > 0) {
        line.append(' ');
      }
      line.append(quote(command[i]));
    }
    return writeScript(dir, "norterex-" + name, line.toString());
  }

  /**
   * Writes a script that runs the main class in a Java virtual machine of this program's class
   * path, with the system properties.
   */
  @NotNull
  static File writeJavaScript(File dir, @NotNull String name, @NotNull Class mainClass, @NotNull Map properties) throws ScriptSetupException {
    final StringBuilder line = new StringBuilder();
    final String javaName = Platform.isWindows() ? "java.exe" : "java";
    line.append(quote(new File(new File(System.getProperty("java.home"), "bin"), javaName).getAbsolutePath()));
    line.append(" -cp ").append(quote(getClassPath()));
    for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      line.append(' ').append(quote("-D" + entry.getKey() + "=" + entry.getValue()));
    }
    line.append(' ').append(mainClass.getName());
    return writeScript(dir, name, line.toString());
  }

  // The class path of this program as absolute paths, so the script runs from any directory.
  private static String getClassPath() {
    final String classPath = System.getProperty("java.class.path", "");
    final StringBuilder result = new StringBuilder();
    final String[] entries = classPath.split(File.pathSeparator);
    for (int i = 0; i < entries.length; i++) {
      if (entries[i].length() == 0) {
        continue;
      }
      if (result.length() > 0) {
        result.append(File.pathSeparatorChar);
      }
      result.append(new File(entries[i]).getAbsolutePath());
    }
    return result.toString();
  }

  private static File getDirectory(File dir) {
    return dir != null ? dir : new File(System.getProperty("java.io.tmpdir"));
  }

  private static File writeScript(File dir, String name, String commandLine) throws ScriptSetupException {
    final File directory = getDirectory(dir);
    try {
      if (!directory.isDirectory() && !directory.mkdirs()) {
        throw new IOException("Can't create directory " + directory);
      }
      final File script;
      final String text;
      if (Platform.isWindows()) {
        script = File.createTempFile(name, ".bat", directory);
        text = "@echo off\r\n" + commandLine + " %*\r\n";
      } else {
        script = File.createTempFile(name, ".sh", directory);
        text = "#!/bin/sh\nexec " + commandLine + " \"$@\"\n";
      }
      final OutputStream out = new FileOutputStream(script);
      try {
        out.write(text.getBytes(Charset.defaultCharset()));
      } finally {
        out.close();
      }
      if (!script.setExecutable(true, true)) {
        throw new IOException("Can't make " + script + " executable");
      }
      LOG.debug("launcher script " + script + " written");
      return script;
    } catch (IOException e) {
      throw new ScriptSetupException("Could not create the launcher script in " + directory.getAbsolutePath() + ": " + e.getMessage(), e);
    }
  }

  private static String quote(String text) {
    if (Platform.isWindows()) {
      return "\"" + text.replace("\"", "\"\"") + "\"";
    }
    return "'" + text.replace("'", "'\\''") + "'";
  }
}
