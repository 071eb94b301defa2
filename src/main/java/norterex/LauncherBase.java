package norterex;

import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * The start of the program common to its launchers: the Java version check, the look and feel,
 * the settings files of earlier homes and the logging streams.
 */
public abstract class LauncherBase
{
  private final String appId;
  private final String appName;

  protected LauncherBase(@NotNull String appId, @NotNull String appName)
  {
    this.appId = appId;
    this.appName = appName;
  }

  @NotNull
  public final String getAppId()
  {
    return appId;
  }

  @NotNull
  public final String getAppName()
  {
    return appName;
  }

  /**
   * Exits with -1 when the running Java is older than the given version, for example "1.5".
   */
  protected final void requireVersion(@NotNull String minimum)
  {
    final String running = System.getProperty("java.specification.version", "0");
    if (compareVersions(running, minimum) < 0)
    {
      System.err.println(appName + " requires Java " + minimum + " or newer, but runs on Java " + running + ".");
      System.exit(-1);
    }
  }

  /** Compares dotted version numbers part by part: "1.8" < "9" < "17". */
  static int compareVersions(String first, String second)
  {
    final String[] a = first.split("\\.");
    final String[] b = second.split("\\.");
    for (int i = 0; i < Math.max(a.length, b.length); i++)
    {
      final int x = i < a.length ? parseNumber(a[i]) : 0;
      final int y = i < b.length ? parseNumber(b[i]) : 0;
      if (x != y)
      {
        return x < y ? -1 : 1;
      }
    }
    return 0;
  }

  private static int parseNumber(String text)
  {
    int end = 0;
    while (end < text.length() && Character.isDigit(text.charAt(end)))
    {
      end++;
    }
    return end == 0 ? 0 : Integer.parseInt(text.substring(0, end));
  }

  /**
   * The system look and feel, unless swing.defaultlaf names one; a look and feel that fails to
   * load leaves the default. It is set on the event thread, after the splash queued there is built.
   */
  protected final void initLookAndFeel()
  {
    if (System.getProperty("swing.defaultlaf") != null)
    {
      return;
    }
    EdtRunner.runAndWait(new Runnable()
    {
      public void run()
      {
        try
        {
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
        {
          Logger.getLogger("norterex.startup").warn("could not set the look and feel: " + e.getMessage());
        }
      }
    });
  }

  /**
   * Called in the process that holds the lock of the home directory: removes the temporary files
   * (*.tmp) an earlier run left while writing its settings.
   */
  protected final void handleLockedDirectory(@NotNull File homeDirectory)
  {
    final File[] files = homeDirectory.listFiles();
    if (files == null)
    {
      return;
    }
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].isFile() && files[i].getName().endsWith(".tmp"))
      {
        files[i].delete();
      }
    }
  }

  /** Logs everything logged from now on to the stream as well. */
  protected final void addLogStream(@NotNull PrintStreamLogger logger)
  {
    Logger.getRootLogger().addAppender(logger);
  }

  /**
   * Copies the file from the settings directory the home was moved from, when there is one and
   * the home lacks the file.
   */
  protected final void copySettingFile(@NotNull String name, @NotNull Settings paths)
  {
    final File secondary = paths.getSecondaryDirectory();
    if (secondary != null)
    {
      copySettingFile(name, secondary, paths.getHomeDirectory());
    }
  }

  /**
   * Copies source/name to target/name when the source exists and the target does not; a failed
   * copy is reported on the error stream.
   */
  protected final void copySettingFile(@NotNull String name, @NotNull File sourceDirectory, @NotNull File targetDirectory)
  {
    final File source = new File(sourceDirectory, name);
    final File target = new File(targetDirectory, name);
    if (!source.isFile() || target.exists())
    {
      return;
    }
    try
    {
      FileUtils2.copy(source, target);
    }
    catch (IOException e)
    {
      System.err.println("Could not copy " + source + " to " + target + ": " + e.getMessage());
    }
  }
}
