/*
 * Main window for one project. The constructor builds the non-visual services (status panel,
 * synchronizer, refresh thread, change tracker, command controller) and subscribes to git
 * working-tree and repository events. createContent then builds the docked panels, the files table
 * and the tree view, and unregisterFromModel builds actions, menus and popups on top of them.
 * Helpers such as FilesPanel write package-private fields (tableModel, filterField, filesToolBar,
 * itemBundle, directoryTree) that later steps read. So createContent must run before
 * unregisterFromModel, and that before createSidePanel and onInit, which use menuManager.
 * setSelection swaps the shown project, and onDispose undoes the registrations.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public final class ProjectFrame extends MainFrame implements GitInstallation, ThreadOwnerChecker, ProjectContext, ProjectCollection, RepositoryChangeListener, WorkingTreeListener {
	/**
	 * Counts the frames created in this JVM; each frame takes the next value as its index.
	 */
	private static int instanceCount;
	private final int index;
	/**
	 * Handed to many services below, but it receives its real displayer only in createContent.
	 */
	final DelegatingDisplayer dialogs = new DelegatingDisplayer();
	final StatusRowFilter historyCache = new StatusRowFilter();
	private final Window2 actionRegistry = new Window2();
	final CompositeListener selectionModel = new CompositeListener();
	private final TabRegistry tabRegistry = new TabRegistry();
	private final List recentLocations = new java.util.ArrayList();
	private final SubjectFilter subjectFilter;
	private final SelectionAwareAction selectionAction;
	final ProgressDialog refreshHandler;
	final Target jobTarget;
	final AppContext context;
	final StatusPanel statusPanel;
	final OutputPane outputPane;
	final ProjectNavigation navigation;
	private final ProjectServices projectServices;
	final RefreshThread refreshThread;
	final ModuleScanner moduleScanner;
	final SvnCloneManager cloneManager;
	final ChangeTracker changeTracker;
	private final SelectionListener selectionListener;
	/**
	 * Field initializers run before the constructor body, so ServiceLocator receives a frame that
	 * is not fully built.
	 */
	private final EntryHandler actionManager = new ServiceLocator(this);
	private final ProjectStateSource projectStates;
	private final CommandController commandController;
	final ItemSourceBase itemList;
	final DialogOwner config;
	private final TaskSynchronizer synchronizer;
	final ProjectSwitchMenu projectSwitchMenu;
	private final BusyStateTracker busyTracker;
	/**
	 * This and the following fields are set in createContent, createDirectoriesPanel, FilesPanel
	 * or unregisterFromModel, not in the constructor, so they stay null until those steps have
	 * run.
	 */
	ProjectTreeView treeView;
	TableModel tableModel;
	ItemBundle itemBundle;
	DirectoryTree directoryTree;
	DockingController docking;
	ChangesModel changesModel;
	MenuManager menuManager;
	private ViewState viewState;
	JToolBar filesToolBar;
	ComponentFactory componentFactory;
	private ActionContext actionContext;
	/**
	 * The last project removed from this window, kept by setCurrentRepository for getPrevious.
	 */
	private Project previousSelection;
	FindObjectEditor filterField;

	ProjectFrame(AppContext context) {
		super(context.getRepositories().getFrameGroup());
		// The first frame gets index 0, which gives the thread names "Synchronizer-0" and
		// "Refresh-0" and a toString ending in "(index=0)".
		this.index = instanceCount++;
		this.context = context;
		SettingsStore settings = context.getEnvironment();
		Preferences2 preferences = settings.getSettingsDoc();
		this.selectionAction = new SelectionAwareAction(this);
		this.statusPanel = new StatusPanel(preferences.getDateFormatSettings().getStatusFormat());
		this.refreshHandler = new ProjectRefreshJob(this, this.statusPanel);
		this.synchronizer = new TaskSynchronizer("Synchronizer-" + this.index, this, this);
		context.getMenuModel().register(this.synchronizer);
		this.subjectFilter = new SubjectFilter(this, context);
		this.outputPane = new OutputPane();
		this.itemList = new ItemListPanel(this, this.tabRegistry);
		// These settings come from the environment settings document, because getProjectServices
		// reads context.getEnvironment() and not this field.
		this.projectServices = new ProjectServices(
			this.getProjectServices().getSettingsDoc().getUiSettings().getComparators(),
			this.getProjectServices().getSettingsDoc().getGlobalTextComponentSettings(),
			this.getProjectServices().getSettingsDoc().getComparePreviewSettings(),
			this.selectionModel,
			context.getIconCache()
		);
		this.projectSwitchMenu = new ProjectSwitchMenu(settings.getProjects(), this.subjectFilter);
		this.moduleScanner = context.getCommandRunner();
		// The lookup reads frame.changeTracker at each call, so it can be created here, before the
		// change tracker is assigned below.
		RepositoryLookup lookup = new RepositoryLookup(this);
		this.busyTracker = new BusyStateTracker(this.statusPanel);
		this.refreshThread = new RefreshThread("Refresh-" + this.index, this.synchronizer, this.busyTracker, lookup, this.dialogs);
		this.jobTarget = new Target(this.refreshHandler, this.refreshHandler, new ProjectLoadingCallback(this));
		this.cloneManager = new SvnCloneManager(lookup, this, this.busyTracker, this.dialogs);
		this.projectStates = new ProjectStateSource(this, this.selectionModel, context.getProjectState(), lookup);
		this.navigation = new ProjectNavigator(this, this.projectStates, preferences.getDateFormatSettings());
		this.config = new ProjectConfig(this, this.dialogs);
		this.changeTracker = new ChangeTracker(this.outputPane, this.config, this.refreshThread, this.jobTarget, context, this, this.moduleScanner, preferences.getVcsRecordsSettings());
		this.commandController = new CommandController(context, this, this.tabRegistry, this.changeTracker, this.changeTracker);
		// The frame is subscribed under both listener interfaces, and onDispose removes both.
		context.getGitCommandFactory().addListener((RepositoryChangeListener)this);
		context.getGitCommandFactory().addListener((WorkingTreeListener)this);
		this.selectionListener = new SelectionHandler(this);
		this.applyMacLook();
		this.applyState(preferences.getUiSettings().getState());
		this.initialize();
	}

	@Override
	protected JMenuBar createMenuBar() {
		JMenuBar bar = this.context.getSettings2().getMenuFactory().getMainMenu().build(this.actionRegistry, this.createMenuRegistrar());
		// The debug menu is added only when component debugging is on; its one action dumps the
		// repository pool state.
		if (ComponentDebug.isEnabled()) {
			ActionMenu debugMenu = new ActionMenu("Debug", false);
			debugMenu.add(new LogOpenRepositoriesAction(this.context.getMenuModel()));
			bar.add(debugMenu.getMenu());
		}

		if (bar == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return bar;
		}
	}

	@Override
	protected JComponent createSidePanel(Container container) {
		JToolBar bar = ComponentFactory3.addToolBar(MenuLabels.getProjectMenu(), container);
		ToolBarManager.applyStyle(bar);
		// menuManager is created in unregisterFromModel, which must have run before this method.
		this.menuManager.setToolBar(bar);
		return bar;
	}

	@Override
	protected JComponent createContent(Container container) {
		JComponent component = ComponentFactory3.addPanel(container);
		// Panels are added to the controller first, and loadLayout("main") arranges them
		// afterwards using the saved docking layout.
		this.docking = new DockingController(this, new PanelRegistry(), new ItemGroup(), this.getProjectServices().getSettingsDoc().getUiSettings().getDockingLayout());
		// Must come first: FilesPanel sets tableModel and filterField, which the tree view below
		// needs.
		this.createFilesPanel(this.docking.getWorkspacePanel());
		this.docking.showWorkspace((Component)null);
		// createDirectoriesPanel sets directoryTree, which the tree view also reads.
		this.docking.addPanel(this.createDirectoriesPanel(), 8, 0);
		this.docking.addPanel(this.itemList.getComponent(), 8, 1);
		this.docking.addPanel(this.outputPane.createOutputPanel(), 2, 0);
		this.docking.addPanel(this.projectServices.getTreePanel(), 2, 1);
		this.docking.addPanel(this.navigation.getComponent(), 2, 2);
		this.docking.loadLayout("main");
		JComponent dockingComponent = ComponentFactory3.attachComponent(this.docking.getRootComponent(), component);
		JComponent statusComponent = this.statusPanel.createComponent(this, component);
		// Built only after all panels exist, because it takes directoryTree, tableModel and
		// filterField.
		this.treeView = new ProjectTreeView(this.directoryTree, this.tableModel, this.historyCache.getSortKeys(), this.historyCache.getFilterKeys(), this.filterField);
		this.projectServices.attach(this.treeView.getView(), this.changeTracker.getSource(), this.commandController);
		this.viewState = new ViewState(this.treeView, this.context.getProjectState(), this.selectionModel, this.moduleScanner,
			this.context.getGitCommandFactory(), this.refreshThread, this.cloneManager, this.commandController, this.changeTracker, this.dialogs);
		ViewStateBinder.bind(this.treeView.getView().getTree(), this.viewState);
		this.changesModel = new ChangesModel(this.treeView, this.navigation, this.docking.getRegistry(), this.selectionModel);
		this.changesModel.addListener(new DisplayCountsAction(this));
		this.navigation.attach(this.changesModel);
		// From here on, dialogs routed through this.dialogs go to the displayer of this window's
		// host.
		this.dialogs.setDisplayer(this.changesModel.getDisplayer(WindowRegistry.instance.hostFor(this)));
		// Runs the filter-change handling once for the initial state.
		this.changesModel.onFilterChanged();
		// One stretching column: the docking area sits in stretching row 0 and the status bar in
		// row 1 below it.
		GridBuilder gridBuilder = new GridBuilder(component);
		gridBuilder.addStretchColumn();
		gridBuilder.addStretchRow();
		gridBuilder.addRow();
		gridBuilder.placeComponent(dockingComponent, 0, 0);
		gridBuilder.placeComponent(statusComponent, 1, 0);
		if (component == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return component;
		}
	}

	public Project getCurrentSelection() {
		return this.changesModel.getSelectedProject();
	}

	/**
	 * Unlike getCurrentSelection, which may return null, this asks the changes model for a project
	 * that must be present.
	 */
	public Project getCurrentSelectionOrFail() {
		Project project = this.changesModel.requireSelectedProject();
		if (project == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return project;
		}
	}

	public List getRepositories() {
		return this.treeView.getGroups();
	}

	public Project getCurrent() {
		return this.getCurrentSelection();
	}

	/** The project shown before the current one, or null. */
	public Project getPrevious() {
		return this.previousSelection;
	}

	/** All projects of the project list. */
	public List getAll() {
		return this.getProjectServices().getProjects().getProjectList();
	}

	public List getFolders() {
		return this.getRepositories();
	}

	public GitRunner getRunner() {
		return this.getRepositoryContext();
	}

	/**
	 * Builds a new request on each call, using this window's dialogs.
	 */
	public GitRunner getRepositoryContext() {
		GitRunner runner = this.context.createRequest(this.dialogs);
		if (runner == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return runner;
		}
	}

	/**
	 * Ignored while the command runner is suppressed. Each folder for which PathUtil.resolve gives
	 * a path under its root gets the file queued as MODIFIED, so one file may be queued for
	 * several folders.
	 */
	public void onWorkingTreeChanged(File file) {
		if (this.context.getCommandRunner().isSuppressed()) {
			return;
		}

		Iterator iterator = this.getRepositories().iterator();

		while(iterator.hasNext()) {
			Folder folder = (Folder)iterator.next();
			FilePath path = PathUtil.resolve(folder.getRootPath(), file);
			if (path != null) {
				this.refreshThread.enqueue(folder, Collections.singletonList(new PathKind(path, ChangeType.MODIFIED)));
			}
		}

	}

	/**
	 * Compares the changed directory with each entry's root directory using equals. Each match
	 * queues that entry's root path as DELETED on the refresh thread.
	 */
	public void onRepositoryChanged(File file, boolean first, boolean second) {
		if (this.context.getCommandRunner().isSuppressed()) {
			return;
		}

		Iterator iterator = this.getRepositories().iterator();

		while(iterator.hasNext()) {
			Folder folder = (Folder)iterator.next();
			Iterator entryIterator = folder.getEntries().iterator();

			while(entryIterator.hasNext()) {
				RepositoryEntry2 entry = (RepositoryEntry2)entryIterator.next();
				if (entry.getRootDirectory().equals(file)) {
					this.refreshThread.enqueueEntry(entry.getFolder(), entry.resolveRelative(FilePath.ROOT), ChangeType.DELETED);
				}
			}
		}

	}

	public FileSetFilter getFileFilter() {
		return this.viewState;
	}

	public OutputSink getOutputSink(NamedValue value) {
		return this.outputPane.createPresenter(value);
	}

	public EntryHandler getActionManager() {
		return this.actionManager;
	}

	public SvnCloneManager getCloneManager() {
		return this.cloneManager;
	}

	public RepoSource getRepoSource() {
		return this.changeTracker;
	}

	public java.util.Collection getRecentLocations() {
		return this.recentLocations;
	}

	public ViewState getSelection() {
		return this.viewState;
	}

	public ActionContext getActionMap() {
		return this.actionContext;
	}

	/**
	 * Lets shared code tell whether it is running on this frame's refresh thread.
	 */
	public boolean isRefreshThread(Thread thread) {
		return this.refreshThread.isCurrentThread(thread);
	}

	@Override
	protected void onInit(Container container) {
		super.onInit(container);
		// These helpers take treeView and changesModel, so createContent must have run before
		// this.
		FrameActivationRefresher.install(this, this.moduleScanner, this.jobTarget, this.treeView, this.context.getGraphModel());
		ProjectStatePanel.install(this.projectStates, this.busyTracker, this.changesModel, this.getProjectServices().getSettingsDoc().getDateFormatSettings());
		// Sets the window title for the current project, if there is one.
		this.onActive();
		this.menuManager.register();
		this.getProjectServices().getProjects().addListener(this.selectionListener);
		// projectServices listens to the settings store, and onDispose removes it.
		this.getProjectServices().addListener(this.projectServices);
	}

	@Override
	protected void unregisterFromModel() {
		// Builds the actions layer from parts made in createContent (changesModel, treeView,
		// docking, itemBundle, tableModel, filesToolBar), so it requires that step to have run
		// first.
		ActionContext actionContext = this.actionContext = new ActionContext(this.commandController.getProgressHandler(this.dialogs),
			this.getProjectServices().getSettingsDoc().getActionSettings().getDefaultSettings(), this.dialogs, this.changeTracker);
		this.componentFactory = new ComponentFactory(this.actionManager, this, this.changesModel, this.refreshHandler,
			this.context.getRepositories(), this.actionRegistry, this.context.getSettings2().getMenuFactory().getAccelerators(),
			this.context, this.subjectFilter, this.context.createContextAdapter(), this.refreshThread, this.outputPane, this.treeView,
			this.projectServices, this.commandController, this.projectSwitchMenu, this.jobTarget, this.viewState, this.docking, actionContext, this.cloneManager, this.itemBundle);
		this.treeView.getView().getTree().setPopupMenuProvider(new PopupMenuProvider2(this));
		this.menuManager = new MenuManager(this.actionRegistry, this.getProjectServices().getAccelerators(), this.getProjectServices().getUiSettings());
		this.tableModel.getTable().addListener(this.menuManager.createPopupSupplier());
		this.navigation.addContextSupplier(this.menuManager.createContextSupplier());
		// The Enter-key dispatcher also serves as the table's double-click handler, so a
		// double-click runs the action bound to Enter.
		ActionListener listener = this.createKeyDispatcher(this.commandController, this.actionManager, actionContext);
		DoubleClickAdapter.addDoubleClickListener(this.tableModel.getTable(), listener);
		MenuFactory menuFactory = this.context.getSettings2().getMenuFactory();
		// The view filter actions go onto the files toolbar that FilesPanel made.
		menuFactory.getViewFilters().bind(ToolBarManager.create(this.filesToolBar, ToolBarStyle.DEFAULT), this.actionRegistry);
		this.projectServices.bindActions(menuFactory.getPreviewFilters(), this.actionRegistry);
		this.outputPane.bindFilters(menuFactory.getStopFilters(), this.actionRegistry);
	}

	@Override
	protected void onDispose() {
		// Reverses the listener registrations made in onInit and the constructor and clears the
		// selection. It then closes the views and stops the job target, refresh thread and status
		// timer before the base class disposes.
		this.getProjectServices().removeListener(this.projectServices);
		this.getProjectServices().getProjects().removeListener(this.selectionListener);
		// With null, this closes sub-frames of the current project and clears the selection.
		this.setSelection((Project)null, false);
		this.context.getGitCommandFactory().removeListener((WorkingTreeListener)this);
		this.context.getGitCommandFactory().removeListener((RepositoryChangeListener)this);
		this.context.getMenuModel().unregister(this.synchronizer);
		this.treeView.dispose();
		this.jobTarget.stop();
		this.docking.close();
		this.commandController.getSession().close();
		this.projectStates.dispose();
		this.projectServices.dispose();
		this.menuManager.unregister();
		this.componentFactory.unregister();
		this.refreshThread.stop();
		this.statusPanel.stopTimer();
		super.onDispose();
	}

	@Override
	protected Dimension getInitialSize() {
		Dimension dimension = this.getPreferredFrameSize();
		Rectangle maximumWindowBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// The limit passed is 3/4 of the usable screen: with maximum bounds of 1920 x 1040 it is
		// 1440 x 780. DialogLayout.apply combines it with the preferred size.
		return DialogLayout.apply(dimension, new Dimension(maximumWindowBounds.width * 3 / 4, maximumWindowBounds.height * 3 / 4));
	}

	@Override
	public boolean tryClose(boolean exiting) {
		// The && short-circuits, so the base close is tried only after confirmClose agrees.
		return this.confirmClose(exiting) && super.tryClose(exiting);
	}

	@Override
	public String toString() {
		return super.toString() + " (index=" + this.index + ")";
	}

	/** Which projects this window may open: those not open in another window. */
	public ProjectProvider getJobQueue() {
		return this.subjectFilter;
	}

	/** The owner of the dialogs of this window. */
	public DialogOwner getLock() {
		return this.getDialogs();
	}

	/** The group of this window, which is the default for its project. */
	public FrameGroup getDefaultState() {
		return this.getFrameGroup();
	}

	/** Shows this window in front of the others. */
	public void activate() {
		this.showFrame();
		this.bringToFront();
	}

	/** Opens a command prompt in the project's first working tree (Windows). */
	public void openTerminal() {
		this.getTerminalOpener().open();
	}

	/** Opens the system's terminal in the project's first working tree. */
	public TerminalOpener getTerminalOpener() {
		Project project = this.getCurrentSelection();
		List roots = project != null ? project.getSettings().getRootPaths().getFiles() : Collections.emptyList();
		// Uses the first root path of the shown project, or the user's home directory when no
		// project is shown or it has no root paths.
		return new TerminalOpener(roots.isEmpty() ? new File(System.getProperty("user.home")) : (File) roots.get(0), this.getDialogs());
	}

	/** Starts the terminal program of the platform in a directory. */
	static final class TerminalOpener {
		private final File directory;
		private final DialogOwner owner;

		TerminalOpener(File directory, DialogOwner owner) {
			this.directory = directory;
			this.owner = owner;
		}

		/**
		 * Tries each command in order and stops at the first one that starts. The directory is the
		 * working directory of the process, and on macOS it is also passed to open. A message with
		 * the last failure's text is shown only when every command throws IOException; for
		 * example, on Linux without x-terminal-emulator the first start throws and gnome-terminal
		 * is tried next.
		 */
		public void open() {
			String[][] commands;
			if (Platform.isWindows()) {
				commands = new String[][] {{"cmd.exe", "/c", "start", "cmd.exe"}};
			} else if (Platform.isMac()) {
				commands = new String[][] {{"open", "-a", "Terminal", this.directory.getAbsolutePath()}};
			} else {
				commands = new String[][] {{"x-terminal-emulator"}, {"gnome-terminal"}, {"konsole"}, {"xfce4-terminal"}, {"xterm"}};
			}
			IOException failure = null;
			for (int i = 0; i < commands.length; i++) {
				try {
					new ProcessBuilder(commands[i]).directory(this.directory).start();
					return;
				} catch (IOException e) {
					failure = e;
				}
			}
			DialogFacade.showMessage("Open Terminal", "No terminal could be started.", failure != null ? failure.getMessage() : null, false, this.owner);
		}
	}

	public DialogOwner getDialogs() {
		DelegatingDisplayer dialogs = this.dialogs;
		if (dialogs == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return dialogs;
		}
	}

	public ProjectProvider getProjectProvider() {
		return this.subjectFilter;
	}

	public boolean hasRunningJobs() {
		return this.jobTarget.isRunning();
	}

	/**
	 * Must run on the event thread. Any project already shown is torn down first: sub-frames are
	 * closed, its tab removed and the selection cleared. If the new project is non-null, it then
	 * gets its tab, a fresh ChangeTreeModel refreshed through refreshThread, and its view
	 * settings; with null the method only tears down.
	 */
	public void setSelection(Project project, boolean checkWorkingTrees) {
		EdtRunner.checkOnEdt();
		if (this.getCurrentSelection() != null) {
			this.selectionAction.closeSubFrames();
			this.removeRepositoryTab(this.getCurrentSelection().getTab());
			this.setCurrentRepository((Project)null);
		}

		if (project != null) {
			this.getProjectServices().getProjects().setSelected(project);
			this.addRepositoryTab(project.getTab());
			ChangeTreeModel model = new ChangeTreeModel(project, this.treeView.getView(), this.context.getMenuModel(),
				GitConfigLoader.open(this.getRepositoryContext().getFileSystem()), this);
			model.addRepositoryListener(this.selectionModel);
			this.treeView.setModel(model);
			model.refreshAll(this.refreshThread);
			this.directoryTree.getComponent().requestFocusInWindow();
			this.historyCache.setSettings(project.getViewSettings());
			project.getUi().getFilesTable().saveState(this.tableModel.getTable().getSorter());
			// The confirmRemoveMissing step below reads each element of this set as a Folder whose
			// task is a Change holding a working tree that is not available.
			Set set = this.viewState.saveSelection(Collections.emptySet());
			this.setCurrentRepository(project);
			this.outputPane.enableTree();
			this.navigation.reset();
			this.itemList.refresh();
			// Only when the user agrees to removal must all sub-frames close before the project is
			// removed from the environment's project list.
			if (checkWorkingTrees && this.confirmRemoveMissing(set, project.getConfiguration().getWorkingTrees().getEntries().size())) {
				Assertions.check(this.selectionAction.closeSubFrames());
				this.context.getEnvironment().getProjects().removeProject(project);
			}

		}
	}

	public void runAction(ActionKey key) {
		if (key == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.menuManager.invoke(key);
		}
	}

	private DockableFrameContent createDirectoriesPanel() {
		DockableFrameContent content = new DirectoriesPanel(this, "directories", "Directories");
		// directoryTree is set here, before createContent builds the tree view from it.
		this.directoryTree = ViewContext.create(new DirectoryTreeSource());
		// Passes 180 x 150 as the preferred size of the directory tree.
		DialogLayout.applyPreferredSize(ComponentFactory3.attachComponent(this.directoryTree.getComponent(), content.getPanel()), new Dimension(180, 150));
		return content;
	}

	private void createFilesPanel(Container container) {
		ToggleablePanel panel = new FilesPanel(this);
		JComponent component = ComponentFactory3.addPanel(container);
		GridBuilder.layoutComponentWithStretch(panel.createPanel("Files", this.docking.getHostLookup(), component));
		// Registers the files panel with the docking registry, naming the table and the filter
		// text field as its components.
		DockingRegistrar.register(panel, "files", Collections.singleton(this.tableModel.getTable()), Collections.singleton(this.filterField.getTextField()), this.docking.getRegistry());
	}

	/**
	 * Returns the environment settings store of the app context, not the projectServices field.
	 */
	final SettingsStore getProjectServices() {
		SettingsStore settings = this.context.getEnvironment();
		if (settings == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return settings;
		}
	}

	/**
	 * Returns true only if the user confirms removing the project. With no unavailable trees and
	 * none assigned, it asks to remove; with none unavailable but some assigned, it returns false.
	 * With all assigned trees unavailable, it asks to remove; with only some unavailable, it shows
	 * a message and returns false. Example: with 3 trees of which 1 is unavailable, the message
	 * names that tree and the method returns false.
	 */
	private boolean confirmRemoveMissing(Set set, int workingTreeCount) {
		if (set == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			String title = "Project Opening";
			int size = set.size();
			if (size == 0) {
				if (workingTreeCount == 0) {
					return DialogFacade.confirm(
						"Project Opening",
						"Do you want to remove this project?",
						"This project has no assigned working tree. If you want to provide a new location, click " + DialogStrings.getCancel() +
							" and use " + this.shortcutText(ActionKeys2.projectOpenWorkingTree) + ".",
						"Remove Project",
						true,
						this.dialogs
					);
				}

				return false;
			} else {
				String workingTree = null;
				if (size == 1) {
					// With exactly one unavailable tree, its path is named in the texts; otherwise
					// the count or a general wording is used.
					workingTree = ((Change)((Folder)set.iterator().next()).getTask()).getWorkingTree().getFile().getAbsolutePath();
				}

				if (size == workingTreeCount) {
					return DialogFacade.confirm(
						"Project Opening",
						"Do you want to remove this project?",
						workingTree != null ?
							"The working tree '" + workingTree + "' is not available. To provide the new location, use " + this.shortcutText(ActionKeys2.projectOpenWorkingTree) + " and " + this.shortcutText(ActionKeys2.projectRemoveWorkingTree) + "." :
							"No working tree assigned to this project is available. To provide the new locations, use " + this.shortcutText(ActionKeys2.projectOpenWorkingTree) + " and " + this.shortcutText(ActionKeys2.projectRemoveWorkingTree) + ".",
						"Remove Project",
						true,
						this.dialogs
					);
				} else {
					DialogFacade.showMessage2(
						"Project Opening",
						workingTree != null ? "The working tree '" + workingTree + "' is not available." : size + " working trees assigned to the project are not available.",
						workingTree != null ? "To provide the new location, use " + this.shortcutText(ActionKeys2.projectOpenWorkingTree) + " and " + this.shortcutText(ActionKeys2.projectRemoveWorkingTree) + "." : "To provide the new locations, use " + this.shortcutText(ActionKeys2.projectOpenWorkingTree) + " and " + this.shortcutText(ActionKeys2.projectRemoveWorkingTree) + ".",
						false,
						this.dialogs
					);
					return false;
				}
			}
		}
	}

	/**
	 * The menu factory's text for the action key, used in the hints of the dialogs.
	 */
	private String shortcutText(ActionKey key) {
		return this.context.getSettings2().getMenuFactory().getTextProvider().getText(key);
	}

	/**
	 * Returns true at once when no project is shown. Running background jobs always get an abort
	 * confirmation. Otherwise the unpushed-commits warning appears only when it is enabled and the
	 * selected groups have pushable commits, and it offers RemindMeAgainOption to turn itself off.
	 */
	private boolean confirmClose(boolean exiting) {
		if (this.getCurrentSelection() == null) {
			return true;
		} else {
			String verb = exiting ? "Exit" : "Close";
			if (!this.hasRunningJobs()) {
				GlobalProjectSettings projectSettings = this.getProjectServices().getSettingsDoc().getProjectSettings();
				if (projectSettings.getShowWarningUpushedChanges() && this.projectStates.hasPushableCommits(this.treeView.getSelectedGroups())) {
					return DialogFacade.confirm(
						verb,
						"Are you sure to close this project without having pushed commits?",
						"You have pushable commits. Maybe you want to push them before closing this project.",
						verb + " Now",
						false,
						this.dialogs,
						new RemindMeAgainOption(this, projectSettings)
					);
				} else {
					return true;
				}
			} else {
				return DialogFacade.confirm(verb, "Do you really want to " + verb.toLowerCase() + " now?", "Currently running background processes will be aborted!", verb, true, this.dialogs);
			}
		}
	}

	/** Shows the project in this window; checkWorkingTrees offers to remove missing working trees. */
	public void setCurrentRepository(Project project, boolean checkWorkingTrees) {
		this.setSelection(project, checkWorkingTrees);
	}

	/**
	 * Exactly one of the current and the new project is non-null, because setSelection always
	 * clears before it sets. Each call therefore either drops the shown project or shows one when
	 * none is shown.
	 */
	private void setCurrentRepository(Project project) {
		Project current = this.getCurrentSelection();
		Assertions.check(current != null ^ project != null);
		if (current != null) {
			this.previousSelection = current;
		}
		this.changesModel.setSelectedProject(project);
		// Called after the model changes, so the title shows the new project name.
		this.onActive();
		if (project == null) {
			// When clearing, the dropped project is the one passed on below.
			project = (Project)Assertions.notNull(current);
		}

		this.getProjectServices().getProjects().clearSelected(project);
	}

	/**
	 * Builds the title as "<project> - <product> <changelog url>", followed by either an expiry
	 * note or the evaluation text.
	 */
	final void onActive() {
		StringBuilder builder = new StringBuilder();
		Project project = this.getCurrentSelection();
		if (project != null) {
			builder.append(project.getName2());
			builder.append(" - ");
		}

		builder.append(ProductInfo.getInstance().getProductName());
		builder.append(" ");
		builder.append(ProductInfo.getInstance().getChangeLogUrl());
		boolean beta = ProductInfo.getInstance().isForced();
		Date date = this.getProjectServices().getSettingsDoc().getListSettings().getDate();
		// Setting the system property norterex.hideBetaExpirationDate to true hides the expiry.
		Date expiryDate = Boolean.getBoolean("norterex.hideBetaExpirationDate") ? null : ProductInfo.getInstance().getExpiryDate();
		// For a forced build, the note is dropped when the stored list-settings date lies before
		// the expiry, and the evaluation text is appended instead of "(expires on …)".
		if (beta && date != null && expiryDate != null && date.getTime() < expiryDate.getTime()) {
			expiryDate = null;
		}

		if (expiryDate != null) {
			builder.append(" (expires on ");
			builder.append(this.getProjectServices().getSettingsDoc().getDateFormatSettings().getFormat().format(expiryDate));
			builder.append(")");
		} else {
			LicenseType.appendEvaluation(this.context.getPreferences2().getLicenseInfo(), new LicenseState(this.getProjectServices().getSettingsDoc().getListSettings()), builder);
		}

		this.setTitle(builder.toString());
	}

	private void addRepositoryTab(RepositoryTab tab) {
		if (tab == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// The tab title goes into the item bundle and the tab into the tab registry;
			// removeRepositoryTab undoes both.
			this.itemBundle.add(tab.getTitle());
			this.treeView.getView().setContent(tab.getComponent());
			this.tabRegistry.add(tab);
		}
	}

	private void removeRepositoryTab(RepositoryTab tab) {
		if (tab == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.itemBundle.remove(tab.getTitle());
			this.tabRegistry.remove(tab);
		}
	}

	/**
	 * EnterKeyDispatcher falls back to this open task when Enter has no registered action.
	 */
	private ActionListener createKeyDispatcher(CommandController controller, EntryHandler services, ActionContext actionContext) {
		SmartOpenTask openTask = new SmartOpenTask(this.changesModel, controller.getResultHandler(), controller.getDispatcher(), controller, actionContext, services);
		return new EnterKeyDispatcher(this, openTask);
	}
}
