/*
 * Session-wide service hub whose constructor builds the menu bar provider, window manager, update
 * checker, SSH and ask-pass transports, license registration, tray menu and file watchers from the
 * given stores. Most getters hand these out or forward to the settings document. Git work flows
 * from getRepository, which must run off the event thread, to getContext and then createRequest.
 * There every GitRunner gets a GitProcesses factory and an UpdateCallback sharing one
 * CallbackLock. Per-repository state sits in projectEntries, filled lazily under its own lock, and
 * since ContextAdapter, TaskFactory and OwnerStateFactory read fields of this object, the
 * constructor's order matters.
 */
package norterex;

import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.norterex.transport.askpass.AskPassHandler;
import com.miratra.norterex.transport.askpass.AskPassService;
import com.miratra.norterex.transport.ssh.SshCommandRunner;
import com.miratra.norterex.transport.ssh.SshCommandTransport;

/**
 * Provides objects with session scope.
 */
public final class AppContext implements ContextRepoSource,
AppServices, EncodingResolver, FileStatusCache {

  private final Settings config;

  private final Services settings;

  private final SshCommandRunner     sshTransport;

  private final BaseLicenseType preferences;

  private final SettingsStore environment;

  private final LicenseRegistration autoUpdater;

  private final WatcherRegistry progressMonitor;

  private final TrayMenuBuilder exitAction;

  private final ModuleScanner commandRunner;

  private final WindowContext eventHub;

  private final AskPassHandler askPassProvider;

  private final UpdateChecker updateChecker;

  /**
   * Package-private because ContextAdapter reads it directly.
   */
  final Attributes sessionContext;

  private final RepositoryPool menuModel;

  private final RepositoryFactory repositoryFactory = new RepositoryFactory ();

  /**
   * Maps an absolute repository root File to its RootSettingsStore. Every access is synchronized
   * on the map itself.
   */
  private final Map projectEntries = new HashMap ();

  private final ProjectStateTracker projectState;

  private final ProjectOpener2 windowManagerState;

  /**
   * Package-private and assigned early because OwnerStateFactory reads it while the window manager
   * is being built.
   */
  final MenuBarProvider stateTracker;

  private final IconSource lifecycle;

  private final EncodingStore ioBuffer;

  /**
   * Local port of the ask-pass server, or -1 when none was given. It is passed to every
   * GitProcesses factory that createRequest makes.
   */
  private final int port;

  /**
   * A single lock for all runners created here, so UpdateCallback's busy check spans every
   * GitRunner from this context.
   */
  private final CallbackLock lock;

  public AppContext(
    @NotNull Settings config,
    @NotNull BaseLicenseType preferences,
    @NotNull PurchaseLink purchaseLink,
    @NotNull Services settings,
    @NotNull SettingsStore environment,
    final ServerSocket askPassServer,
    @NotNull Attributes sessionContext,
    @NotNull FileSystemWatcher pool ) {

    this.config = config;
    this.preferences = preferences;
    this.settings = settings;
    this.sessionContext = sessionContext;
    this.environment = environment;
    // A server bound to port 51234 gives 51234, and a null server gives -1.
    port = askPassServer != null ? askPassServer.getLocalPort () : -1;

    final MenuContributorRegistry modelContributors = new MenuContributorRegistry ();
    // Must come before the window manager step below, because OwnerStateFactory.get reads
    // stateTracker. modelContributors is also shared with eventHub.
    stateTracker = new MenuBarProvider ( this,
      modelContributors, settings.getToolbarStore ()
        .getAccelerators () );
    // The WindowManager returned here feeds eventHub, autoUpdater and commandRunner.
    final WindowManager windowManager = (WindowManager) EdtRunner.compute ( new OwnerStateFactory(this) );
    eventHub = new WindowContext (
      windowManager,
      modelContributors );

    projectState = new ProjectStateTracker ( "Project-State" );

    final ProductInfo pInfo = ProductInfo.getInstance ();
    final LicenseInfo licenseInfo = preferences.getLicenseInfo ();

    // Legacy enterprise licenses get the verb checking and all others get check. The word is only
    // passed on to UpdateChecker.
    final String checkVerb = licenseInfo.isLegacyEnterprise () ? "checking"
      : "check";

    final Preferences2 envDoc = environment.getSettingsDoc ();
    // Update checks stay on unless the system property norterex.disable-check-for-new-version is
    // true, since Boolean.getBoolean is false when the property is absent or has any other value.
    updateChecker = new UpdateChecker ( buildUpdateUrl (
      licenseInfo, pInfo, envDoc.getListSettings (),
      envDoc.getVcsRecordsSettings () ), pInfo,
      Boolean.getBoolean ( "norterex.disable-check-for-new-version" ) == false,
      licenseInfo.getFreeUpdatesUntil (),
      licenseInfo.getLicenseType (),
      environment.getSettingsDoc ().getUpdateCheckSettings (), checkVerb );

    menuModel = new RepositoryPool ( environment.getSettingsDoc ()
      .getGitSettings () );

    // Both transports are shared by every Git process that createRequest sets up.
    sshTransport = new SshCommandTransport ( sessionContext );
    askPassProvider = new AskPassService ();
    lifecycle = Lifecycle.INSTANCE;

    windowManagerState = new ProjectOpener2 ( this,
      purchaseLink );

    this.autoUpdater = new LicenseRegistration (
      settings.getToolbarStore ().getRegistrationSettings (),
      purchaseLink,
      windowManager );

    // Must run after eventHub, config, preferences and environment are assigned, since
    // createMenuItems reaches them through eventHub.getWindowHandler and createSystemInfo.
    exitAction = createMenuItems ();

    commandRunner = new ModuleScanner ( pool,
      this, windowManager );
    // This same registry is returned by getWatcherRegistry, getGitCommandFactory and getTagCache.
    progressMonitor = new WatcherRegistry ( pool );
    // This one store is passed to every CompareActions from openView.
    ioBuffer = new EncodingStore ();
    lock = new CallbackLock ( true );
  }

  /**
   * Builds a RepositorySession around a new GitRunner. When runAtRepositoryRoot is true the runner
   * gets no dialog owner, so its UpdateCallback sees a null project and reports no Git error to a
   * window. Each call makes a new auth holder, runner and config loader, while menuModel is
   * shared.
   */
  @NotNull
  public RepositorySession getContext(
    boolean runAtRepositoryRoot,
    @NotNull DialogOwner project ) {
    final AuthHandlerHolder authHandler = new AuthHandlerHolder (
      environment.getCredentials (), new PasswordConfig ( null,
      project ), project );
    final GitRunner request = createRequest(
      runAtRepositoryRoot ? null : project );

    final RepositorySession facade = new RepositorySession (
      request,
      new CommandFactory ( Condition2.DEFAULT ),
      menuModel,
      GitConfigLoader.open ( request.getFileSystem () ),
      authHandler );
    return facade;
  }

  /**
   * The caller must be off the event dispatch thread, which the assertion checks.
   * runAtRepositoryRoot is always false here, so the request carries project.
   */
  @NotNull
  public CommandParams getRepository(
    @NotNull PathResolver2 path,
    @NotNull DialogOwner project ) {
    Assertions.check ( SwingUtilities.isEventDispatchThread () == false );
    final CommandParams context = new CommandParams ( path,
      getContext ( false, project ),
      new DocumentLoader( this, project ) );
    return context;
  }

  @Override
  @NotNull
  public RepositoryFactory getRepositoryManager() {
    return repositoryFactory;
  }

  @Override
  @NotNull
  public WindowContext getRepositories() {
    return eventHub;
  }

  @NotNull
  public RepositoryPool getMenuModel() {
    return menuModel;
  }

  @NotNull
  public IconSource getClipboard() {
    return lifecycle;
  }

  @NotNull
  public GraphActions getTaskRunner() {
    return settings.getMenuStore ();
  }

  @NotNull
  public KeyStrokeMap getSettings() {
    return environment.getAccelerators ().getLogAccelerators ();
  }

  @NotNull
  public BuiltinComparators getPreferences() {
    return environment.getSettingsDoc ().getUiSettings ()
      .getComparators ();
  }

  @NotNull
  public GlobalTextSettings getCommitCache() {
    return environment.getSettingsDoc ().getAcceleratorDoc ();
  }

  @Override
  @NotNull
  public ContextRepoSource getDialogs() {
    return this;
  }

  @NotNull
  public BoundsProvider getRemoteManager() {
    return environment.getSettingsDoc ().getDialogSettings ();
  }

  @NotNull
  public DateFormatSettings getFrame() {
    return environment.getSettingsDoc ().getDateFormatSettings ();
  }

  @NotNull
  public ListenerRegistry getStatusBar() {
    return environment;
  }

  @Override
  @NotNull
  public FileStatusCache getFileStatusCache() {
    return this;
  }

  @NotNull
  public WatcherRegistry getWatcherRegistry() {
    return progressMonitor;
  }

  @NotNull
  public WatcherRegistry getGitCommandFactory() {
    return progressMonitor;
  }

  @NotNull
  public FileChangeListener getTagCache() {
    return progressMonitor;
  }

  @NotNull
  public Set getProjectPaths() {
    // The root directories of the working trees of all projects.
    final Set paths = new HashSet ();
    // A root listed by several projects appears once because paths is a Set. With no projects the
    // result is empty.
    for ( final Project project : environment.getProjectsDoc ().getProjectList () ) {
      paths.addAll ( project.getSettings ().getRootPaths ().getFiles () );
    }
    return paths;
  }

  @NotNull
  public TableUiSettings getCredentials() {
    return environment.getSettingsDoc ().getDialogSettings ()
      .getUiSettings ();
  }

  /**
   * The repository's entry is created on its first lookup through findProjectEntry.
   */
  @NotNull
  public MergeOptions getBranchCache(
    @NotNull PathResolver2 path ) {
    return findProjectEntry ( path ).getMergeOptions ();
  }

  @NotNull
  public ProjectSettings getProjectSettings(
    PathResolver2 path ) {
    final RootSettingsStore entry = findProjectEntry ( path );
    // A repository without stored project settings gets new ones on first use.
    if ( entry.getSettings () == null ) {
      entry.setSettings ( new ProjectSettings () );
    }
    return entry.getSettings ();
  }

  @NotNull
  public EncodedTextFile openEncodedFile(
    @NotNull RepoEntry2 file, boolean create ) {
    return EncodedTextFile.open ( file, create );
  }

  /**
   * Each call returns a new TaskFactory; createMenuItems uses one to make the new-window action.
   */
  @NotNull
  @Override
  public MenuItemProvider getBranchCache() {
    return new TaskFactory ( this );
  }

  /**
   * Each call builds a new CompareActions that shares progressMonitor, sessionContext and the
   * settings document with all others. Either argument may be null and is passed through as given.
   */
  @NotNull
  @Override
  public CompareActions openView(
    @Nullable CommandPanelHost pd,
    @Nullable ViewFactoryProvider roots ) {

    return new CompareActions ( environment.getSettingsDoc (),
      settings, environment.getAccelerators (), environment,
      progressMonitor, pd, sessionContext, roots, this, ioBuffer );
  }

  @NotNull
  public EncodingResolver getEventBus() {
    return this;
  }

  @NotNull public ProjectOpener2 getAuthProvider() {
    return windowManagerState;
  }

  @NotNull
  public EncodingStore getIconCache() {
    return ioBuffer;
  }

  @NotNull
  public Attributes getGraphModel() {
    return sessionContext;
  }

  @NotNull
  public Settings getConfig() {
    return config;
  }

  @NotNull
  public SettingsStore getEnvironment() {
    return environment;
  }

  @NotNull
  public BaseLicenseType getPreferences2() {
    return preferences;
  }

  @NotNull
  public Services getSettings2() {
    return settings;
  }

  @NotNull
  public ProjectStateTracker getProjectState() {
    return projectState;
  }

  @NotNull
  public UpdateChecker getUpdateChecker() {
    return updateChecker;
  }

  @NotNull
  public SshCommandRunner getSshTransport() {
    return sshTransport;
  }

  @NotNull
  public AskPassHandler getAskPassProvider() {
    return askPassProvider;
  }

  public ViewContext2 createContextAdapter() {
    return new ContextAdapter ( this );
  }

  @NotNull
  public ProjectOpener2 getWindowManager() {
    return windowManagerState;
  }

  @NotNull
  public Registration getAutoUpdater() {
    return autoUpdater;
  }

  @NotNull
  public WindowOpener createSystemInfo() {
    return new WindowOpener ( config,
      preferences.getLicenseInfo (), environment.getSettingsDoc () );
  }

  @NotNull
  public TrayMenuBuilder getExitAction() {
    return exitAction;
  }

  @NotNull
  public ModuleScanner getCommandRunner() {
    return commandRunner;
  }

  @NotNull
  public RootSettingsStore findProjectEntry(
    @NotNull PathResolver2 path ) {
    // One store per repository root, read from its .git/norterex.config on first use.
    final File root = path.getRootDirectory ().getAbsoluteFile ();
    // Lookup and insertion happen under one lock, so two threads asking for a new root get the
    // same entry.
    synchronized ( projectEntries ) {
      RootSettingsStore entry = (RootSettingsStore) projectEntries.get ( root );
      if ( entry == null ) {
        entry = RootSettingsStore.forRepository ( root );
        projectEntries.put ( root, entry );
      }
      return entry;
    }
  }

  /**
   * A non-null project selects the GitProcesses overload that also takes it, and null uses the
   * shorter one. The runner gets the configured Git executable and an UpdateCallback holding the
   * shared lock and a new ContextAdapter.
   */
  @NotNull
  public GitRunner createRequest(
    @Nullable DialogOwner project ) {
    final GitSettings gitSettings = environment.getSettingsDoc ()
      .getGitSettings ();

    final ConfigurableFactory exe = project != null ? GitProcesses
      .create ( sshTransport, askPassProvider, gitSettings,
        environment.getCredentials (),
        sessionContext,
        port, project ) : GitProcesses.create (
          sshTransport, askPassProvider, gitSettings,
          environment.getCredentials (),
          sessionContext, port );
    return new GitRunner ( gitSettings.getGitExecutable (),
      sessionContext, exe, new UpdateCallback (
        lock, createContextAdapter (), project ) );
  }

  /**
   * Builds the tray menu from four actions in order: new project window with its toolbar
   * accelerator, preferences and system info on the default host, and quit through eventHub's
   * window handler.
   */
  @NotNull
  private TrayMenuBuilder createMenuItems() {
    return new TrayMenuBuilder (
      settings
      .getToolbarStore ().getAccelerators ()
      .createMenuItem (
        getBranchCache ().getMenuItem (),
        ActionKeys.newProjectWindowAction ),
        PreferencesAction.createAction (
          createContextAdapter (),
          WindowRegistry.instance.getDefaultHost () ),
          SystemInfoAction.create (
            createSystemInfo (),
            WindowRegistry.instance.getDefaultHost () ),
            QuitCommand.create ( eventHub.getWindowHandler (),
              "Exit NorteRex",
              "Exit NorteRex." ) );
  }

  /**
   * Builds the query from type, version and os, then the git and svn usage flags. The base comes
   * from the system property norterex.update.server when it is set, and values are appended
   * without encoding. A Linux host with recent Git use and no svn use ends in
   * &os=Linux&git=on&svn=off. A MalformedURLException becomes an AssertionFailure.
   */
  @NotNull
  private static URL buildUpdateUrl(
    LicenseInfo licenseInfo,
    ProductInfo pInfo,
    ListSettings updateChannel,
    VcsRecords vcsStats ) {

    final URL result;
    try {
      final StringBuilder sb = new StringBuilder ();
      sb.append (
      System.getProperty ( "norterex.update.server", "http://updates.example" ) + "/norterex/autoupdate?type=" )
      .append ( LicenseFormat.describe ( updateChannel,
      licenseInfo ) )
      .append ( "&version=" )
      .append ( pInfo.getChangeLogUrl () )
      .append ( "&os=" ).append ( System.getProperty ( "os.name" ) );

      final long now = System.currentTimeMillis ();
      sb.append ( usageParameter ( "git",
      vcsStats.getLastGitUsage (), now ) );
      sb.append ( usageParameter (
      "svn", vcsStats.getLastSvnUsage (), now ) );

      result = new URL ( sb.toString () );
    } catch ( final MalformedURLException e ) {
      throw new AssertionFailure ( e );
    }
    return result;
  }

  /**
   * With lastUsage ten days before now and vcsId git, the result is &git=on. Forty days before, or
   * a lastUsage of 0, gives &git=off. The comparison is strict, so exactly 31 days before gives
   * off.
   */
  private static String usageParameter(final String vcsId,
  final long lastUsage, final long now) {

    // "on" if used within the last 31 days
    final String feedbackData = lastUsage > now - 2678400000L ? "on"
    : "off";
    return "&" + vcsId + "="
    + feedbackData;
  }
}
