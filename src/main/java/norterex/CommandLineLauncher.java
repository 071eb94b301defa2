/*
 * Starts the NorteRex desktop client or runs a console diagnostic, depending on the command line.
 * The constructor parses options and fixes workingDir from --pwd. runMain then loads the home
 * settings and log configuration before dispatching, and resolveDirectory and resolveFile turn
 * option values into files relative to workingDir. A GUI start goes through launchApplication. It
 * takes a single-instance lock and forwards to the running instance when the lock stays taken.
 * Otherwise it sets up libraries, runs the license or setup wizard, starts the instance socket
 * server and opens the window manager. The list-index and status actions only print to standard
 * output.
 */
package norterex;

import com.miratra.git.core.util.jna.JnaSupport;
import com.miratra.sc.application.macosx.ScMacOsXApplicationEventManager;
import com.trilead.ssh2.log.Logger;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import joptsimple.ArgumentAcceptingOptionSpec;
import joptsimple.OptionException;
import joptsimple.OptionParser;
import joptsimple.OptionSet;
import joptsimple.OptionSpec;

import org.eclipse.jgit.diff.RenameDetector;
import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.ObjectDatabase;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.WindowCache;
import org.eclipse.jgit.storage.file.WindowCacheConfig;
import org.jetbrains.annotations.NotNull;

/**
 * Launcher for "norterex". The constructor parses the options once, and runMain then runs exactly
 * one action: help, list-index, status, open, log or a plain start.
 */
public final class CommandLineLauncher extends LauncherBase
{
  /**
   * Pattern used by listIndex for each entry's last-modified time, down to milliseconds, in the
   * default time zone.
   */
  private static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

  /**
   * Options parsed once in the constructor; runMain and resolveDirectory only read it.
   */
  private final OptionSet parsedOptions;
  /**
   * The --pwd directory when it was given as an absolute path, otherwise null; relative paths from
   * other arguments are joined to it.
   */
  private final File workingDir;
  /**
   * These four specs take an optional argument, so a bare --status parses with a null value and
   * resolveDirectory falls back to workingDir.
   */
  private final OptionSpec listIndexOption;
  private final OptionSpec statusOption;
  private final OptionSpec openOption;
  private final OptionSpec logOption;
  /**
   * Kept as a field so runMain can print the same help text for -? or --help.
   */
  private final OptionParser optionParser = new OptionParser();

  /**
   * Builds the parser, parses args and fixes workingDir; nothing is launched here.
   */
  public CommandLineLauncher(String[] args)
  {
    super("norterex", "NorteRex");

    // Only the constructor reads --pwd, so its spec stays local; the option needs a value, which
    // is converted to a File.
    final ArgumentAcceptingOptionSpec pwdOption = optionParser.accepts("pwd", "relative paths are given relative to this absolute path").withRequiredArg().ofType(File.class);
    // Both names are checked separately in runMain.
    optionParser.acceptsAll(Arrays.asList("?", "help"), "show this help");
    listIndexOption = optionParser.accepts("list-index", "list the files of the Git index of the given directory").withOptionalArg().describedAs("repository-root");
    statusOption = optionParser.accepts("status", "shows the Git status of the given directory").withOptionalArg().describedAs("repository-root");
    openOption = optionParser.accepts("open", "open the given Git directory in the GUI").withOptionalArg().describedAs("directory");
    logOption = optionParser.accepts("log", "open the given Git directory in the log view").withOptionalArg().describedAs("directory");

    // On a parse error the message goes to standard error and the help to standard output, then
    // the OptionException is rethrown, so no launcher is constructed; an IOException while
    // printing help is dropped so it cannot replace the parse error.
    try
    {
      parsedOptions = optionParser.parse(args);
    }
    catch (OptionException e)
    {
      System.err.println("error parsing command line arguments: " + e.getMessage());
      try
      {
        optionParser.printHelpOn(System.out);
      }
      catch (IOException e2)
      {
        // ignore
      }
      throw e;
    }

    // A relative --pwd is rejected with a warning rather than resolved, e.g. --pwd repo leaves
    // workingDir null, so later relative paths stay relative to the process's current directory.
    File dir = null;
    if (parsedOptions.has(pwdOption))
    {
      final File pwd = (File)parsedOptions.valueOf(pwdOption);
      if (pwd.isAbsolute())
      {
        dir = pwd;
      }
      else
      {
        System.err.println("Warning: path '" + pwd.getPath() + "' given as argument for option --pwd is not absolute - will be ignored");
      }
    }

    workingDir = dir;
  }

  /**
   * Settings are prepared before logging is configured because prepareSettings may first create
   * the home directory that configureLogging writes log4j.properties into. The if-chain then runs
   * only the first matching action, so help beats every other option and --status together with
   * --open only prints the status.
   */
  public void runMain() throws IOException
  {
    requireVersion("1.5");
    Settings directories = Settings.create(getAppId(), ProductInfo.getInstance().getProductName(), ProductInfo.getInstance().getEdition());

    SystemPropertiesLoader systemPropertiesLoader = new SystemPropertiesLoader(new File(directories.getHomeDirectory(), "norterex.properties"), getAppId() + ".home");
    // From here on only the settings returned by resolveSibling are used.
    directories = systemPropertiesLoader.resolveSibling(directories);
    // The same license object is initialized in prepareSettings and later handed to
    // launchApplication.
    LicenseType link = new LicenseType();
    prepareSettings(directories, systemPropertiesLoader, link);

    configureLogging(directories.getHomeDirectory());

    if (parsedOptions.has("?") || parsedOptions.has("help"))
    {
      optionParser.printHelpOn(System.out);
    }
    else if (parsedOptions.has(listIndexOption))
    {
      listIndex(resolveDirectory(listIndexOption), directories);
    }
    else if (parsedOptions.has(statusOption))
    {
      scanStatus(resolveDirectory(statusOption), directories);
    }
    else if (parsedOptions.has(openOption))
    {
      launchApplication(resolveDirectory(openOption).getAbsolutePath(), directories, link, false);
    }
    else if (parsedOptions.has(logOption))
    {
      launchApplication(resolveDirectory(logOption).getAbsolutePath(), directories, link, true);
    }
    else
    {
      // A plain start takes a path only when there is exactly one non-option argument: repo with
      // --pwd /work opens /work/repo, while zero or two arguments pass null.
      final List nonOptionArguments = parsedOptions.nonOptionArguments();
      final String filePath;
      if (nonOptionArguments.size() == 1)
      {
        filePath = resolveFile((String)nonOptionArguments.get(0)).getAbsolutePath();
      }
      else
      {
        filePath = null;
      }
      launchApplication(filePath, directories, link, false);
    }
  }

  /**
   * Uses the option's own argument when present, resolved by resolveFile; a bare option falls back
   * to workingDir. If both are missing, an error naming the option is printed and the JVM exits
   * with -1. A null spec is rejected with IllegalArgumentException.
   */
  @NotNull
  private File resolveDirectory(@NotNull final OptionSpec spec)
  {
    if (spec == null)
    {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    final String path = (String)parsedOptions.valueOf(spec);
    if (path == null)
    {
      if (workingDir == null)
      {
        System.err.println("expected directory after the " + spec.toString() + " command");
        System.exit(-1);
      }
      if (workingDir != null)
      {
        return workingDir;
      }
    }
    else
    {
      final File result = resolveFile(path);
      if (result != null)
      {
        return result;
      }
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }

  /**
   * Absolute paths, and any path when no workingDir is set, come back as new File(path); relative
   * paths are joined to workingDir, e.g. sub/dir with workingDir /work gives /work/sub/dir. A null
   * path throws IllegalArgumentException.
   */
  @NotNull
  private File resolveFile(String path)
  {
    if (path == null)
    {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    final File directory = new File(path);
    if (directory.isAbsolute() || workingDir == null)
    {
      if (directory != null)
      {
        return directory;
      }
    }
    else
    {
      final File absolutePath = new File(workingDir, directory.getPath());
      if (absolutePath != null)
      {
        return absolutePath;
      }
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }

  /**
   * @param repositoryPath the repository path to open, or
   *                       <code>null</code>.
   */
  private void launchApplication(final String repositoryPath,
                                 @NotNull Settings launcherPaths,
                                 @NotNull final BaseLicenseType licenseSource,
                                 final boolean logView)
  {
    // Null settings or license source are rejected before anything visible happens.
    if (launcherPaths == null)
    {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (licenseSource == null)
    {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }

    // The purchase link wraps the license source; prepareAndRun later passes it to the wizard as
    // the startup condition and sets its enterprise flag.
    PurchaseLink purchaseLink = new PurchaseLink(licenseSource);

    // The splash appears first; ShutdownListener removes itself and hides the splash when the
    // window registry first calls it back.
    SplashScreen.show();
    final WindowRegistry windowRegistry = WindowRegistry.instance;
    windowRegistry.addListener(new ShutdownListener(this));

    // exit starts true when the lock file cannot be taken, which is treated as another instance
    // running.
    final File lockFile = InstanceLock.lockFile(launcherPaths);
    boolean exit = !LockFiles.tryLock(lockFile, "norterex.applock");

    // Unless component debugging is on or norterex.exitRunningInstance is false, the lock is
    // released, Delays.pause(1.0) runs and the lock is tried once more. Only a second failure
    // keeps exit true.
    if (exit && !ComponentDebug.isEnabled() && Settings2.getBoolean("norterex.exitRunningInstance", true))
    {
      InstanceLock.release(launcherPaths);
      Delays.pause(1.0);

      exit = !LockFiles.tryLock(lockFile, "norterex.applock");
    }

    if (!exit)
    {
      handleLockedDirectory(launcherPaths.getHomeDirectory());
    }

    com.jidesoft.utils.Lm.verifyLicense("Example Vendor", "NorteRex", "LICENSE_KEY_PLACEHOLDER");

    // Look and feel and icons are set before the exit branch, so the already-running warning
    // dialog uses them as well.
    initLookAndFeel();

    DialogFacade.setWindowIcon(IconRegistry.getAppIcon().getImage());
    DialogFacade.setSmallIcon(IconRegistry.getAppIcon32());
    DialogFacade.setLargeIcon(IconRegistry.getAppIcon64());

    // Enable live repaint when resizing and moving.
    Toolkit.getDefaultToolkit().setDynamicLayout(true);

    // Without the lock, the path and view flag are forwarded to the running instance. Success
    // exits with 0, and failure shows a warning naming the lock file and exits with -1, so only
    // the lock holder reaches the code after this branch.
    if (exit)
    {
      // forward
      if (InstanceLock.forward(repositoryPath, launcherPaths, logView))
      {
        System.out.println("Switched to running instance");
        System.exit(0);
      }
      else
      {
        DialogFacade.showWarning(
          "NorteRex",
          "It seems that NorteRex is already running.",
          "Instead of running separate instances you can open multiple project windows in NorteRex.\n\n" +
          "If you are sure that no NorteRex instance is running any more you should delete the lock file\n" + lockFile.getAbsolutePath(),
          false,
          windowRegistry.getDefaultHost());
        System.err.println("NorteRex instance already running.");
        System.exit(-1);
        return;
      }
    }
    else
    {
      // Core setup such as error reporting and SSH logging runs only in the lock holder.
      initializeCore(launcherPaths.getHomeDirectory());
    }

    // Search directories, JGit caches, SVNKit and native access are configured before the settings
    // store and the wizard run.
    registerPathDirectories(launcherPaths);
    configureJgitCaches();
    configureSvnKit(launcherPaths);

    JnaSupport.init();

    final AttributeMap attributes = new AttributeMap();
    FileSystemWatcher root = new FileSystemWatcher(launcherPaths.getDataRoot());
    final Services services = new Services();
    // This one set is given to SettingsStore and later to the window manager's open call, so both
    // work on the same instance.
    Set<File> openProjects = new HashSet<File>();

    final SettingsStore store = new SettingsStore(openProjects, services, launcherPaths, root);
    // This may exit when the product is expired, and it may run the license or setup wizard on
    // the EDT, and waits for it, before the license result is read.
    LicenseResult licenseResult = prepareAndRun(launcherPaths, licenseSource, purchaseLink, store, attributes);

    // Read only after prepareAndRun has returned, i.e. after any wizard has finished.
    final LicenseInfo licenseInfo = licenseSource.getLicenseInfo();
    final Logger2 startupLog = LoggerFactory.getLogger("norterex.startup");
    startupLog.info("License type is '" + LicenseFormat.describe(store.getSettingsDoc().getListSettings(), licenseInfo) + "'.");

    // The socket may be null; then no serve loop starts and AppContext still receives the null
    // socket.
    ServerSocket serverSocket = InstanceLock.openSocket(launcherPaths);
    AppContext context = new AppContext(launcherPaths, licenseSource, purchaseLink, services, store, serverSocket, attributes, root);

    // Configuration defaults are installed before convertRootSettings saves the per-repository
    // stores.
    RootSettingsStore.install(store.getSettingsDoc().getProjectSettings().getConfigDefaults());
    convertRootSettings(store.getProjects(), startupLog);

    // On macOS the registered handler's menu item is passed into the tray menu; elsewhere this is
    // null.
    final Object menuItem = registerMacHandler(context);
    final TrayMenu menu = createMenu(context, menuItem);
    installMenu(menu, context);

    configureLayouts();

    if (serverSocket != null)
    {
      InstanceLock.serve(serverSocket, new ServerContext(context.getRepositories(), store.getProjects(), context.getWindowManager(), context.getWindowManager(),
                                                         context.getSshTransport(), context.getAskPassProvider(), context.getGraphModel()),
                         context.getGraphModel());
    }

    // Opening the window is the last step, after every service and the tray menu exist.
    context.getWindowManager().open(repositoryPath, logView, licenseResult, openProjects);
  }

  /**
   * On first start this creates the home directory (exit -1 on failure) and imports earlier
   * settings. It then extracts and loads norterex.properties and initializes the license source
   * from home.
   */
  private void prepareSettings(Settings paths, SystemPropertiesLoader systemPropertiesLoader, BaseLicenseType licenseSource)
  {
    File home = paths.getHomeDirectory();
    // Importing happens only when home did not exist yet, so an existing home is never overwritten
    // by an import.
    if (!home.isDirectory())
    {
      // A mkdirs failure ends the JVM with -1 before any import.
      if (!home.mkdirs())
      {
        System.err.println("Could not find/create directory \"" + home.getAbsolutePath() + "\"!");
        System.exit(-1);
      }

      importSettings(paths, home, licenseSource);
    }

    systemPropertiesLoader.extractResource("/norterex.properties");
    systemPropertiesLoader.loadProperties();

    // The license source is initialized from home last, after any license file imported into home
    // has been copied there.
    licenseSource.initialize(home);
  }

  /**
   * Writes the bundled default log4j.properties into home only when no such file exists, so a
   * user-edited file is kept, then loads it and hands it to LoggerFactory.
   */
  private void configureLogging(@NotNull File homeDirectory)
  {
    final File log4jPropertiesFile = new File(homeDirectory, "log4j.properties");
    if (!log4jPropertiesFile.isFile())
    {
      FileUtils2.copy(getClass().getResource("/norterex.log4j.properties"), log4jPropertiesFile);
    }

    final Log4jConfig log4jConfiguration = Log4jConfigs.load(log4jPropertiesFile);
    LoggerFactory.configure(log4jConfiguration);
  }

  /**
   * Runs only for the instance that holds the lock: error reporting is set up with the home
   * directory and full version, then the default file charset, the version log, Startup and
   * finally SSH library logging.
   */
  private void initializeCore(File homeDirectory)
  {
    ErrorReporter.setup(homeDirectory, "NorteRex", ProductInfo.getInstance().getFullVersion(), "support@vendor.example", LoggerFactory.getRoot());

    FileUtils2.setDefaultCharset(Encodings.DEFAULT);

    logVersion(LoggerFactory.getLogger("norterex.system"));

    Startup.initialize();

    initTrileadLogging();
  }

  /**
   * Sets the Trilead library's static logger fields, so every SSH debug message in this JVM goes
   * through TrileadDebugLogger.
   */
  private void initTrileadLogging()
  {
    Logger.enabled = true;
    Logger.logger = new TrileadDebugLogger(this);
  }

  /**
   * On macOS nothing is registered. Elsewhere the install directory and its lib and bin
   * subdirectories are added, plus a lib folder inside the source tree unless component debugging
   * is enabled.
   */
  private void registerPathDirectories(@NotNull Settings launcherPaths)
  {
    if (Platform.isMac())
    {
      return;
    }

    final File installDirectory = launcherPaths.getInstallDirectory();

    final PathRegistry pathRegistry = PathRegistry.getInstance();
    pathRegistry.addDirectory(installDirectory);
    pathRegistry.addDirectory(new File(installDirectory, "lib"));
    pathRegistry.addDirectory(new File(installDirectory, "bin"));
    if (!ComponentDebug.isEnabled())
    {
      pathRegistry.addDirectory(new File(installDirectory, "src/base/components/file/lib"));
    }
  }

  /**
   * An expired product exits here before any wizard. A wizard is scheduled when the license source
   * needs an import or the list settings are empty; because scheduleStartup waits for it, the
   * license result read afterwards includes its outcome.
   */
  @NotNull
  private LicenseResult prepareAndRun(@NotNull Settings launcherPaths,
                                      @NotNull BaseLicenseType licenseSource,
                                      @NotNull PurchaseLink purchaseLink,
                                      @NotNull final SettingsStore store,
                                      @NotNull final Attributes attributes)
  {
    exitIfExpired();

    boolean needWizard = licenseSource.needsImport() ||
                         store.getSettingsDoc().getListSettings().isEmpty();
    if (needWizard)
    {
      StartupCondition condition = purchaseLink;
      scheduleStartup(launcherPaths, licenseSource, store.getSettingsDoc(), store.getHostingProviders(), condition, attributes);
    }

    final LicenseResult licenseResult = licenseSource.getLicenseResult();
    purchaseLink.setEnterprise(licenseSource.getLicenseInfo().isEnterprise());

    return licenseResult;
  }

  /**
   * A license file found in the import directory is copied to the license destination and the
   * wizard is skipped. When no file is found or the copy throws IOException, the wizard task runs
   * on the EDT and this thread waits for it.
   */
  private void scheduleStartup(@NotNull final Settings launcherPaths,
                               @NotNull final BaseLicenseType settings,
                               @NotNull final Preferences2 app,
                               @NotNull HostingProviders messages,
                               @NotNull final StartupCondition condition,
                               @NotNull final Attributes auth)
  {
    final File sourceFile = settings.findSourceFile(launcherPaths.getImportDirectory());
    if (sourceFile != null)
    {
      try
      {
        FileUtils2.copy(sourceFile, settings.getDestinationFile());
        return;
      }
      catch (IOException ignored)
      {
        // import failed - use regular setup
      }
    }

    EdtRunner.runAndWait(new StartupTask(this, condition, app, settings, launcherPaths, messages, auth));
  }

  /**
   * Returns null on other platforms or when registration throws; the error is logged and startup
   * continues without the handler.
   */
  private Object registerMacHandler(final AppContext context)
  {
    if (!Platform.isMac())
    {
      return null;
    }

    Object menuItem = null;
    try
    {
      menuItem = ScMacOsXApplicationEventManager.registerMacOsXApplication(new MacOsXEventHandler(this, context));
    }
    catch (final Exception e)
    {
      LoggerFactory.getLogger("norterex.macosx").error("Error registering Mac OS X application listener", e);
    }

    return menuItem;
  }

  /**
   * The tray menu is built on the EDT through PopupMenuProvider and the caller waits for its
   * result; a null menu is turned into IllegalStateException.
   */
  @NotNull
  private TrayMenu createMenu(@NotNull final AppContext context, final Object menuItem)
  {
    final WindowManager session = context.getRepositories().getWindowManager();
    TrayMenu menu = (TrayMenu)EdtRunner.callOnEdt(new PopupMenuProvider(this, context, session, menuItem));

    if (menu == null)
    {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return menu;
  }

  /**
   * Installs the quick stash feature on the tray menu, passing it the context's exit action
   * builder.
   */
  private void installMenu(final TrayMenu menu, final AppContext context)
  {
    final TrayMenuBuilder exitAction = context.getExitAction();
    QuickStashFeature.install(new RepositoryContext3(context.getEnvironment(), context.getGraphModel(), context),
                              menu, exitAction);
  }

  /**
   * Returns at once for a product that has not expired; otherwise shows the expiry dialog and
   * exits the JVM with -1.
   */
  private void exitIfExpired()
  {
    final ProductInfo productInfo = ProductInfo.getInstance();
    if (!productInfo.isExpired())
    {
      return;
    }

    DialogFacade.showMessage2(
      ExpiredMessages.getExpiredTitle(),
      ExpiredMessages.getExpiredMessage(),
      ExpiredMessages.getExpiredHint(),
      false,
      WindowRegistry.instance.getDefaultHost());
    System.exit(-1);
  }

  /**
   * The setting is read in megabytes and converted to bytes, e.g. the default 10 gives 10 * 1024 *
   * 1024 = 10485760; JGit streams larger objects instead of loading them whole.
   */
  private static void configureJgitCaches()
  {
    final WindowCacheConfig config = new WindowCacheConfig();
    config.setStreamFileThreshold(ConfigDefaults.getInteger("norterex.core.jgit.stream-file-treshold", 10) * 1024 * 1024);
    WindowCache.reconfigure(config);

    // JGit 2.3.1 has no limit on the size of the files compared for renames, so the setting
    // norterex.core.jgit.similarity-file-size-limit has no effect with it.
  }

  /**
   * The system property norterex.default-connection-logging decides connection logging. Its
   * default is false only when the product is not forced and component debugging is enabled, and
   * true otherwise. When enabled, connection.log in home is passed with the listener to
   * Preconditions.setDebugLog and also added as a log stream.
   */
  private void configureSvnKit(@NotNull Settings launcherPaths)
  {
    try
    {
      // set up SVNKit troubleshooting, if requested
      boolean enableConnectionLogging = "true".equals(System.getProperty("norterex.default-connection-logging", !ProductInfo.getInstance().isForced() && ComponentDebug.isEnabled() ? "false" : "true"));

      Logger2 svnLog = LoggerFactory.getLogger("norterex.svn");

      // connection logging
      final PrintStream conLog;
      if (enableConnectionLogging)
      {
        // new FileOutputStream replaces any connection.log left by an earlier run.
        conLog = new PrintStream(new FileOutputStream(new File(launcherPaths.getHomeDirectory(), "connection.log")));
      }
      else
      {
        conLog = null;
      }

      // register listener
      final SvnKitLogListener listener = new SvnKitLogListener(this, svnLog);
      Preconditions.setDebugLog(listener, conLog);

      // activate console logging, if present
      if (conLog != null)
      {
        addLogStream(new PrintStreamLogger(conLog, Encodings.DEFAULT));

        conLog.flush();
      }
    }
    catch (Exception e)
    {
      // rethrow2 throws the caught exception unchanged as an unchecked throw, so a checked
      // IOException escapes without being wrapped.
      throw rethrow2(e);
    }

    // SVNKit is initialized after its debug log is in place. The git-attributes threshold is read
    // with bounds 0 and Integer.MAX_VALUE and default 131072. The creation version joins the
    // change-log URL, a dash and the release time in milliseconds.
    SvnKitSetup.init();

    GitAttributes.setSizeThreshold(Settings2.getInt("norterex.svn.git-attributes-size-threshold", 0, Integer.MAX_VALUE, 131072));
    SvnGitRepository.setProgramCreationVersion(ProductInfo.getInstance().getChangeLogUrl() + "-" + ProductInfo.getInstance().getReleaseDate().getTime());
  }

  /**
   * Copies the five settings files through the settings object, then imports from the newest
   * earlier version directory that exists, trying 2, then 1.5, then 1 and stopping at the first.
   */
  private void importSettings(@NotNull final Settings launcherPaths, @NotNull final File homeDirectory, @NotNull final BaseLicenseType source)
  {
    copySettingFile("accelerators.xml", launcherPaths);
    copySettingFile("credentials.xml", launcherPaths);
    copySettingFile("projects.xml", launcherPaths);
    copySettingFile("settings.xml", launcherPaths);
    copySettingFile("uiSettings.xml", launcherPaths);

    // try to find files of last installation
    final File versionRoot = launcherPaths.getVersionRoot();
    if (importFromDirectory(new File(versionRoot, "2"), homeDirectory, source))
    {
      return;
    }

    if (importFromDirectory(new File(versionRoot, "1.5"), homeDirectory, source))
    {
      return;
    }

    if (importFromDirectory(new File(versionRoot, "1"), homeDirectory, source))
    {
      return;
    }
  }

  /**
   * Returns false only when the directory is missing; otherwise copies the listed settings files
   * into home, runs the license import and returns true.
   */
  private boolean importFromDirectory(@NotNull File sourceDirectory, @NotNull File destinationDirectory, @NotNull final BaseLicenseType licenseSource)
  {
    if (!sourceDirectory.isDirectory())
    {
      return false;
    }

    copySettingFile("license", sourceDirectory, destinationDirectory);
    copySettingFile("passwords", sourceDirectory, destinationDirectory);
    copySettingFile("norterex.properties", sourceDirectory, destinationDirectory);
    copySettingFile("accelerators.xml", sourceDirectory, destinationDirectory);
    copySettingFile("credentials.xml", sourceDirectory, destinationDirectory);
    copySettingFile("projects.xml", sourceDirectory, destinationDirectory);
    copySettingFile("settings.xml", sourceDirectory, destinationDirectory);

    importLicense(sourceDirectory, destinationDirectory, licenseSource);

    return true;
  }

  /**
   * The license file is copied here only when it reads as licensed; a null result, IOException or
   * LicenseException skips the copy.
   */
  private void importLicense(@NotNull final File sourceDirectory,
                             @NotNull final File destinationDirectory,
                             @NotNull final BaseLicenseType licenseSource)
  {
    try
    {
      final LicenseResult result = licenseSource.readLicenseResult(new File(sourceDirectory, "license"));
      if (result != null)
      {
        if (result.isLicensed())
        {
          copySettingFile("license", sourceDirectory, destinationDirectory);
        }
      }
    }
    catch (IOException ignored)
    {
    }
    catch (LicenseException ignored)
    {
    }
  }

  /**
   * Maps the layout names main and review to their bundled .ilayout resources in the default
   * registry.
   */
  private void configureLayouts()
  {
    LayoutRegistry layouts = LayoutRegistry.getDefault();
    layouts.register("main", "/layouts/main.ilayout");
    layouts.register("review", "/layouts/review.ilayout");
  }

  /**
   * For each project and each of its root paths, the project's settings are stored in that
   * repository's RootSettingsStore and saved; a DetailedException on save is logged as a warning
   * and the loop moves on.
   */
  private static void convertRootSettings(Preferences preferences, Logger2 startupLog)
  {
    final Iterator<Project> iterator = preferences.getProjects().iterator();
    while (iterator.hasNext())
    {
      final Project project = iterator.next();
      final Iterator<File> itFile = project.getSettings().getRootPaths().getFiles().iterator();
      while (itFile.hasNext())
      {
        final File directory = itFile.next();
        final ProjectSettings projectSettings = project.getSettings();
        if (projectSettings != null)
        {
          final File repositoryRoot = directory;
          final RootSettingsStore rootSettingsStore = RootSettingsStore.forRepository(repositoryRoot);
          rootSettingsStore.setSettings(projectSettings);
          try
          {
            startupLog.info("Converting root settings for " + repositoryRoot + " to .git/norterex.config");
            rootSettingsStore.save(false);
          }
          catch (DetailedException e)
          {
            startupLog.warn(e.getMessage());
          }
        }
      }
    }
  }

  /**
   * Logs product name and full version, then the default component list twice: once directly and
   * once through this class's class loader.
   */
  private static void logVersion(@NotNull Logger2 startupLog)
  {
    startupLog.info(ProductInfo.getInstance().getProductName() + " version " + ProductInfo.getInstance().getFullVersion());
    ComponentLogger.log(startupLog, Components.DEFAULT);
    ComponentLogger.log(CommandLineLauncher.class.getClassLoader(), startupLog, Components.DEFAULT);
  }


  /**
   * Prints one line per index entry in index order. Each line holds the file mode, object id,
   * object size and file length right-aligned in 12 characters, merge stage and last-modified
   * time. Five flag columns follow: V assume-valid, A intent-to-add, S skip-worktree, ! smudged, U
   * update-needed, each a space when unset. The path comes last. Preferences are loaded with a
   * fresh empty set only to find the Git base directory.
   */
  private static void listIndex(@NotNull File repositoryRoot, @NotNull Settings launcherPaths) throws IOException
  {
    final Preferences2 preferences = Preferences2.load(SettingsStore.settingsFileIn(launcherPaths), new HashSet<File>(), Preferences2.createSpec(new DefaultSpec()));
    final FileRepositoryFactory factory = new FileRepositoryFactory(preferences.getGitSettings().getBaseDir());

    final GitRepository repository = factory.openRepository(repositoryRoot);
    final Repository jgitRepository = repository.getRepository();
    final DirCache cache = new DirCache(jgitRepository.getIndexFile(), jgitRepository.getFS());
    cache.read();
    for (int i = 0; i < cache.getEntryCount(); ++i)
    {
      final DirCacheEntry entry = cache.getEntry(i);
      final StringBuffer output = new StringBuffer();
      output.append(entry.getFileMode());
      output.append("  ");
      output.append(entry.getObjectId().getName());
      output.append("  ");
      output.append(Settings2.padLeft(String.valueOf(blobSize(repository, entry.getObjectId())), 12, 0, ' '));
      output.append("  ");
      output.append(entry.getStage());
      output.append("  ");
      output.append(Settings2.padLeft(String.valueOf(entry.getLength()), 12, 0, ' '));
      output.append("  ");
      output.append(TIMESTAMP_FORMAT.format(Long.valueOf(entry.getLastModified())));
      output.append("  ");
      output.append(entry.isAssumeValid() ? "V" : " ");
      output.append(entry.isIntentToAdd() ? "A" : " ");
      output.append(entry.isSkipWorkTree() ? "S" : " ");
      output.append(entry.isSmudged() ? "!" : " ");
      output.append(entry.isUpdateNeeded() ? "U" : " ");
      output.append("  ");
      output.append(entry.getPathString());
      System.out.println(output.toString());
    }
  }

  /**
   * Returns the object's size as reported by its loader, without loading the content.
   */
  private static int blobSize(@NotNull GitRepository repository, @NotNull ObjectId objectId) throws IOException
  {
    final Repository jgitRepository = repository.getRepository();
    final ObjectDatabase objectDatabase = jgitRepository.getObjectDatabase();
    final ObjectLoader objectLoader = objectDatabase.open(objectId);
    final int size = (int)objectLoader.getSize();
    return size;
  }

  /**
   * Writes the status and the processing times for scanning the given directory and each directory collected during the scan.
   *
   * @param directory       the directory to recursively scan
   */
  private static void scanStatus(@NotNull File directory, @NotNull Settings launcherPaths)
  {
    final Preferences2 preferences = Preferences2.load(SettingsStore.settingsFileIn(launcherPaths), new HashSet<File>(), Preferences2.createSpec(new DefaultSpec()));
    final FileRepositoryFactory factory = new FileRepositoryFactory(preferences.getGitSettings().getBaseDir());
    GitRunner runner = new GitRunner(preferences.getGitSettings().getBaseDir(), Environments.DEFAULT, EmptyOptions.INSTANCE);
    // toScan is a first-in-first-out worklist: it starts with the given directory and
    // ScanListener2 appends each changed directory found during a walk. Every entry gets its own
    // repository, walker, counter and timing line, e.g. a start directory reporting two changed
    // subdirectories leads to three scans.
    List<File> toScan = new ArrayList<File>();
    toScan.add(directory);
    boolean multipleScans = false;
    long overallDuration = 0;
    int overallFileCount = 0;
    while (toScan.size() != 0)
    {
      File scan = toScan.remove(0);

      long startTime = System.currentTimeMillis();
      final GitRepository repository = factory.openRepository(scan);
      GitConfigLoader config = GitConfigLoader.open(runner.getFileSystem());
      final TreeWalker walker = TreeWalker.create(new RepositoryContext4(repository, runner, config), BooleanCondition.NEVER);
      String message = "Scanning " + scan;
      // A dash line as long as the message separates each scan's output.
      System.out.println(Settings2.padRight("", message.length(), '-'));
      System.out.println(message);
      // One-element array so the listener can increment the count in place.
      final int[] fileCount = {0};
      final ScanListener3 listener = new ScanListener2(fileCount, toScan);

      walker.walk(FilePath.ROOT, DepthLevel.INFINITY, listener);

      long duration = System.currentTimeMillis() - startTime;
      overallDuration += duration;
      System.out.println("Scanning of " + fileCount[0] + " files took " + duration + "ms.");
      overallFileCount += fileCount[0];
      // Set once any scan leaves work pending, i.e. when at least two scans run, so the overall
      // line appears only then.
      multipleScans |= toScan.size() != 0;
    }
    if (multipleScans)
    {
      System.out.println("Overall scanning of " + overallFileCount + " files took " + overallDuration + "ms.");
    }
  }

  /**
   * Throws the given Throwable unchanged while the generic cast lets checked exceptions pass
   * undeclared; the RuntimeException return type lets callers write throw rethrow2(e).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow2(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
