/*
 * Opens projects into ProjectFrame windows and keeps one window per project. Callers come from
 * commands, listeners and startup, and all of them go through findWindow and then showRepository.
 * findWindow picks the project's existing main frame, or an empty frame passed in. showRepository
 * creates a new window when neither exists. openProject may run off the UI thread: it gets its
 * first window through invokeAndGet, then queues OpenCompletion, which calls the package-private
 * startup helpers in order. projectOpened records that startup ended with a project window.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ProjectOpener2 implements CommandHandler, ProjectListener, ProjectOpener, PathUpdater {
  /**
   * Application context that supplies the environment, frame registry, preferences and dialogs.
   */
  final AppContext project;
  private final PurchaseLinkSource settings;

  /**
   * The context's environment, read once at construction; it holds the project list and the
   * settings document.
   */
  final SettingsStore repositoryList;
  /**
   * Computed once in the constructor; warnMissingGit clears it, so the warning appears at most
   * once per opener.
   */
  private boolean gitMissing;
  /**
   * Set by OpenCompletion after the startup project window was filled; until then reopenIfOpened
   * opens nothing.
   */
  boolean projectOpened;

  public ProjectOpener2(@NotNull AppContext context, @NotNull PurchaseLink purchaseLink) {
    project = context;
    settings = purchaseLink;

    repositoryList = context.getEnvironment();

    // A null executable in the Git configuration counts as Git not being configured.
    gitMissing = context.createContextAdapter().getPreferences().getGitConfig().getExecutable() == null;
  }

  /**
   * Passing a null frame to findWindow gives no fallback, so the project either reuses its own
   * window or gets a new one and never replaces another window's project.
   */
  public void openRepository(@NotNull Project proj) {
    UiThread.check();
    showRepository(proj, findWindow(proj, null), true);
  }

  /** Shows the working tree of the repository, as openFile does. */
  public void update(@NotNull PathResolver2 repository) {
    openFile(repository);
  }

  /**
   * Finds a home for the root directory in three steps: an open frame whose selection lists it
   * among its root paths, then a stored project with that root, and only then a newly created
   * project.
   */
  public void openFile(@NotNull PathResolver2 path) {
    UiThread.check();

    File file = path.getRootDirectory();

    for (ManagedFrame window : project.getRepositories().getFrameGroupRegistry().getSubFrames()) {
      if (!(window instanceof ProjectFrame)) {
        continue;
      }

      ProjectFrame frame = (ProjectFrame) window;
      // Frames with no current selection have no root paths to compare, so they are skipped.
      if (frame.getCurrentSelection() == null) {
        continue;
      }
      List files = frame.getCurrentSelectionOrFail().getSettings().getRootPaths().getFiles();

      if (files.contains(file)) {
        frame.activate();

        return;
      }
    }

    // No open window showed the directory, so the stored projects are searched next.
    Preferences preferences = project.getEnvironment().getProjects();

    // Inside this loop, project names the loop variable and shadows the field.
    for (Project project : preferences.getProjectList()) {
      if (project.getSettings().getRootPaths().getFiles().contains(file)) {
        openRepository(project);

        return;
      }
    }

    // The new project is registered in preferences before the directory is added as its root, then
    // opened like any other.
    Project proj = new Project(preferences);

    preferences.add(proj);

    ProjectSettings projectSettings = proj.getSettings();

    projectSettings.setRootPaths(RootPaths.add(projectSettings.getRootPaths(), file));

    openRepository(proj);
  }

  /**
   * If a log window already shows the same root directory and path, clears its lowest flag bit and
   * brings it forward. Otherwise submits a FileLogTask to the executor to load the log.
   */
  public void execute(@NotNull RepoEntry2 entry, @NotNull TaskExecutor executor, @NotNull DialogOwner options) {
    UiThread.check();

    for (ManagedFrame window : project.getRepositories().getFrameGroupRegistry().getSubFrames()) {
      if (!(window instanceof LogView)) {
        continue;
      }

      LogView view = (LogView) window;
      RepoFile file = view.createLogContext();

      if (file.getRoot().getRootDirectory().equals(entry.getRoot().getRootDirectory())
          && file.getPath().equals(entry.getPath())
          ) {
        view.setFlags(view.getFlags() & ~1);
        view.activate();

        return;
      }
    }

    executor.submit(new FileLogTask(entry, project, project, options));
  }

  /**
   * Creates an empty window, which restoreRepositories fills with the saved active project or the
   * chooser's selection.
   */
  public void openNewWindow() {
    UiThread.check();

    restoreRepositories(createWindow());
  }

  /**
   * Returns false and opens nothing until startup has finished with a project window.
   */
  public boolean reopenIfOpened() {
    UiThread.check();

    if (!projectOpened) {
      return false;
    }

    openNewWindow();

    return true;
  }

  /** Opens the repository for running commands; questions go to the window in front. */
  @NotNull
  public CommandParams open(@NotNull PathResolver2 root) {
    return project.getRepository(root, WindowRegistry.instance.getDefaultHost());
  }

  public void openFrame(@NotNull Project proj) {
    openRepository(proj);
  }

  public void openDefaultFrame() {
    openNewWindow();
  }

  public void onProjectActivated(Project proj) {
    openRepository(proj);
  }

  /** Nothing remains open for a closed project. */
  public void onProjectClosed() {
  }

  /** Opens the start's windows: the path in a project window, or in the log window. */
  public void open(String path, boolean logView, LicenseResult licenseResult, Set settingsFiles) {
    openProject(path, logView, licenseResult, settingsFiles);
  }

  /**
   * With reopen set, path must be non-null and is loaded as a log window. Success queues OpenTask
   * and uses that view's selection registry as the dialog owner. A DetailedException instead
   * creates a project window and reports the Git error there. When no log window opened, a project
   * window is created. frame is left null only in the log-window case, and this makes
   * OpenCompletion skip project restoring.
   */
  public void openProject(String path, boolean reopen, StartupCallback callback, Set settingsFiles) {
    Assertions.isTrue(!reopen || path != null);

    File file = path != null ? new File(path) : null;

    DialogOwner config = null;
    ProjectFrame frame = null;

    if (reopen) {
      try {
        // No window exists yet, so the default host owns any dialogs raised while loading.
        LogView view = openSettingsFile(file, WindowRegistry.instance.getDefaultHost());

        if (view != null) {
          config = view.getSelectionRegistry();

          UiThread.invokeLater(new OpenTask(this, view));
        }
      } catch (DetailedException e) {
        frame = createWindowOnUiThread();
        config = frame.getLock();

        GitErrorReporter.reportGitError(e, true, config);
      }
    }

    // Also covers reopen returning a null view without throwing.
    if (config == null) {
      frame = createWindowOnUiThread();
      config = frame.getLock();
    }

    UiThread.invokeLater(new OpenCompletion(this, callback, config, settingsFiles, frame, file));
  }

  /**
   * Builds the window through WindowFactory with UiThread.invokeAndGet, so this can be called from
   * the startup thread.
   */
  private ProjectFrame createWindowOnUiThread() {
    return (ProjectFrame) UiThread.invokeAndGet(new WindowFactory(this));
  }

  @NotNull
  public ProjectFrame openRepositoryInWindow(@NotNull Project proj, @NotNull ProjectFrame frame) {
    UiThread.check();

    ProjectFrame result = attachRepository(proj, frame, false);
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * Returns false only when the user cancels the dialog. The question comes up only if the project
   * is not open yet and the frame has no running jobs; a busy frame keeps its project and the
   * project opens in a new window. A stored preference answers it without asking.
   */
  public boolean openRepositoryOrAsk(@NotNull Project proj, @NotNull ProjectFrame frame) {
    UiThread.check();

    // Null unless the project already has a window or frame is empty.
    ProjectFrame target = findWindow(proj, frame);

    if (target == null && !frame.hasRunningJobs()) {
      Boolean choice = project.createContextAdapter().getPreferences().getOpenInNewWindow().get();

      if (choice == null) {
        BaseDialog dialog = DualButtonPanel.createPair("Open Project", "Where do you want to open the project?",
            "The current project will be closed if you choose to open in the current window.", "New Window", "Current Window", true,
            false,
            frame.getLock());
        dialog.setFocusEnabled(false);

        // 1 means cancelled, 8 means "New Window"
        int action = dialog.show();
        if (action == 1) {
          return false;
        }

        choice = action == 8;
      }

      // Current Window reuses the frame and replaces its project. New Window leaves target null,
      // so showRepository creates a window.
      if (!choice) {
        target = frame;
      }
    }

    showRepository(proj, target, true);

    return true;
  }

  void warnMissingGit(DialogOwner config) {
    if (gitMissing) {
      gitMissing = false;

      DialogFacade.showWarning("No Git Executable Configured", "Please configure the Git executable in the preferences.",
          "Only a very limited functionality is available without having the Git Executable configured.", true, config);

      // Opens the preferences right after the warning so the executable can be set.
      PreferencesAction.open(project.createContextAdapter(), config);
    }
  }

  /**
   * Package-private so WindowFactory can call it on the UI thread; showing the first window also
   * hides the splash screen.
   */
  final ProjectFrame createWindow() {
    UiThread.check();

    ProjectFrame frame = new ProjectFrame(project);

    frame.showFrame();
    SplashScreen.hide();

    if (frame == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return frame;
  }

  private LogView openSettingsFile(File file, DialogOwner config) throws DetailedException {
    // Treats the file as a directory root with path FilePath.FILE and loads its log; openProject
    // catches the DetailedException.
    return FileLogTask.loadLog(project.getDialogs(), project, new RepoFile(new Directory(file), FilePath.FILE), config);
  }

  /**
   * When startup settings ask to reopen and the active project is not open elsewhere, it goes
   * straight into frame. Otherwise the chooser can open a working tree, clone, or open selected
   * projects. Cancelling leaves frame empty.
   */
  void restoreRepositories(@NotNull ProjectFrame frame) {
    Preferences preferences = repositoryList.getProjects();
    Project active = null;

    if (repositoryList.getSettingsDoc().getStartup().isReopen()) {
      active = (Project) preferences.getActiveProject();

      if (active != null && !isOpened(active)) {
        attachRepository(active, frame, true);

        return;
      }
    }

    ProjectChooserDialog chooser = new ProjectChooserDialog(preferences, frame.getJobQueue(), frame.getLock());

    chooser.setTracker(repositoryList.getSettingsDoc().getWindowOptions().getChooserMode());

    // Removed again in the finally block, so the chooser is not left registered if showDialog
    // throws.
    preferences.addListener(chooser);

    // the chooser listens to project changes only while it is shown
    try {
      if (!chooser.showDialog()) {
        return;
      }
    } finally {
      preferences.removeListener(chooser);
    }

    if (chooser.isOpenSelected()) {
      frame.runAction(ActionKeys2.projectOpenWorkingTree);
      return;
    }

    if (chooser.isCloneSelected()) {
      frame.runAction(ActionKeys2.projectClone);
      return;
    }

    List list = chooser.getSelectedProjects();

    Assertions.isTrue(list.size() > 0);

    for (Object pr1 : list) {
      Project pr = (Project) pr1;

      Assertions.isTrue(!isOpened(pr));

      // The first selected project fills the still-empty frame. Once setCurrentRepository has
      // given the frame a selection, later ones pass null and get new windows. Choosing three
      // projects therefore fills frame and creates two more windows.
      showRepository(pr, frame.getCurrentSelection() != null ? null : frame, true);
    }
  }

  public boolean isOpen(@NotNull TreeItem aProject) {
    return aProject instanceof Project && isOpened((Project) aProject);
  }

  /** Opens the project, or activates the window that shows it. */
  public boolean open(@NotNull TreeItem aProject) {
    if (!(aProject instanceof Project)) {
      return false;
    }
    openRepository((Project) aProject);
    return true;
  }

  /** True if the project's window is the focused one. */
  public boolean isCurrent(@NotNull TreeItem aProject) {
    if (!(aProject instanceof Project)) {
      return false;
    }
    ProjectFrame frame = findWindow((Project) aProject, null);
    return frame != null && frame.getFrame().isActive();
  }

  /**
   * A project counts as open exactly when the frame group registry holds a group for it.
   */
  private boolean isOpened(@NotNull Project proj) {
    return project.getRepositories().getFrameGroupRegistry().findGroup(proj) != null;
  }

  /**
   * Reports file names, not full paths, sorted alphabetically, with "file" made plural for more
   * than one. For {b.xml, a.xml} the message starts "Following settings files could not be read: "
   * followed by a.xml and b.xml joined by Settings2.join, then a period.
   */
  void reportUnreadableSettings(Set set, DialogOwner config) {
    if (set.isEmpty()) {
      return;
    }

    List list = new ArrayList(set.size());

    for (Object t : set) {
      File file = (File) t;

      list.add(file.getName());
    }

    Collections.sort(list);

    StringBuilder builder = new StringBuilder();

    builder.append("Following settings file");
    if (set.size() > 1) {
      builder.append("s");
    }
    builder.append(" could not be read: ");

    Settings2.join(list, builder);

    builder.append(".");

    DialogFacade.showWarning("Settings", builder.toString(), "Backup files are created for further investigation.", true, config);
  }

  /**
   * Prefers the project's own window, then frame if it is empty, else a new window; z is passed to
   * setCurrentRepository.
   */
  ProjectFrame attachRepository(@NotNull Project proj, @NotNull ProjectFrame frame, boolean z) {
    ProjectFrame result = showRepository(proj, findWindow(proj, frame), z);
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * A null frame creates a window. A target already showing the project is only activated, without
   * calling setCurrentRepository again.
   */
  private ProjectFrame showRepository(@NotNull Project proj, ProjectFrame frame, boolean z) {
    ProjectFrame target = frame != null ? frame : createWindow();

    if (target.getCurrentSelection() == proj) {
      target.activate();
    } else {
      target.setCurrentRepository(proj, z);
    }

    if (target == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return target;
  }

  /**
   * A callback replaces the license checks entirely. During an active evaluation, an expired
   * license shows a purchase dialog, deletes the license file and ends the process. An unexpired
   * evaluation shows a reminder with the expiry date, formatted by the settings, then marks it as
   * reminded.
   */
  void showStartupDialogs(StartupCallback callback, DialogOwner config) {
    if (callback != null) {
      callback.onStartup(new StartupContext(config));
    } else if (project.getPreferences2().getEvaluation().isActive()) {
      LicenseState license = project.getEnvironment().getSettingsDoc().getLicense();

      if (license.isExpired()) {
        BrowserLinkPanel.create("NorteRex Evaluation", "Your evaluation period expired.",
            "You have to purchase a license now to continue using NorteRex.", "Purchase", settings.getLink("evaluationExpired"),
            "Exit", true, config);

        project.getPreferences2().getLicenseFile().delete();

        System.exit(0);
      }

      if (license.isEvaluation()) {
        BrowserLinkPanel.create("NorteRex Evaluation",
            "You can freely evaluate NorteRex until " + repositoryList.getSettingsDoc().getDateFormatProvider().getDateFormat().format(
                license.getExpiry()) + ".",
            "If you like NorteRex, please consider purchasing your license. After the evaluation period NorteRex will stop working.",
            "Purchase Now", settings.getLink("evaluationReminder"), "Continue Evaluation", true, config);

        license.markReminded();
      }
    }
  }

  /**
   * Returns the main frame of the project's group. Otherwise returns frame only when it has no
   * selection, and null otherwise, which showRepository treats as a request for a new window.
   */
  private ProjectFrame findWindow(@NotNull Project proj, ProjectFrame frame) {
    FrameGroup group = project.getRepositories().getFrameGroupRegistry().findGroup(proj);

    if (group != null) {
      return (ProjectFrame) group.getMainFrame();
    }

    return frame != null && frame.getCurrentSelection() == null ? frame : null;
  }

}
