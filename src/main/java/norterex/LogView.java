/*
 * Builds and runs the log window for one repository. The constructor wires the log state, the
 * command queue, the graph loader and the side panels, queues the first load, sets the title and
 * applies the saved bounds. createContent docks the commit graph and the message, details, files,
 * output and compare panels, and then creates the CommitSelection that the actions read.
 * unregisterFromModel builds the menus and toolbars over those pieces, and createMenuBar needs the
 * menu builder that it assigns. updateSelection fills the details, message and files panels for
 * one commit or for two commits, and refreshStatus rewrites the label of the commit tab.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogView extends MainFrame implements ReinitListener, ActivityListener, LogHost {
    /**
     * Boolean.getBoolean is true only when the system property is set to "true" in any case. When
     * true, the commit tab label also shows the number of entries.
     */
    private static final boolean showCommitCount = Boolean.getBoolean("norterex.log.display-commit.count");

    private final DelegatingDisplayer eventBus = new DelegatingDisplayer();
    /**
     * The rows last shown by updateSelection, kept so that an identical selection can be skipped.
     */
    private final List selectedFiles = new ArrayList();
    private final Target taskController;
    final ProgressDialog progressDialog;
    private final FilePath repository;
    final CommitGraphModel repoContext;
    private final BranchController logModel;
    private final DetailsPanel detailsPane;
    private final MessagePanel messagePane;
    private final PanelRegistry tabState = new PanelRegistry();
    private final RevisionTableModel compareController;
    final PathResolver2 repoFile;
    final AppServices appContext;
    final GraphController logLoader;
    private final ReinitTask commandQueue;
    private final EntryType2 logSpec;
    private final LogState logState;
    private final FileListView commitList;
    private final FileStatusTask refreshHelper;
    private final OutputPane outputPane = new OutputPane();
    /**
     * True when the repository's graph state has at least one ref.
     */
    final boolean hasBranches;
    private final RootMenuBuilder branchFilter;
    final StatusViewPanel changeNotifier;
    private final RepositoryDataProvider toolbarHolder;
    /**
     * Set by LogTabFactory.createContent, not in this class.
     */
    ListTable graphPanel;
    CommitSelection commitSelection;
    private ToggleablePanel statusBar;
    DockingController tabbedPanels;
    private CommitViewActions menuBuilder;
    JToolBar graphToolBar;

    public LogView(@NotNull final FilePath repository, @NotNull final EntryType2 logSpec, @NotNull final CommitGraphModel repoContext, @NotNull AppServices appContext) {
        super(appContext.getRepositories().getFrameGroup());
        this.logSpec = logSpec;
        this.repository = repository;
        this.repoContext = repoContext;
        this.appContext = appContext;
        this.repoFile = repoContext.getRepo().getPathResolver();
        this.hasBranches = repoContext.getGraphState().getRefs().size() > 0;
        this.toolbarHolder = new RepositoryDataProvider(appContext);

        new ViewHelper(this);
        final ComponentGroup group = new ComponentGroup();
        this.changeNotifier = new StatusViewPanel();
        // The progress dialog reloads changeNotifier when it finishes, so changeNotifier must
        // exist first.
        this.progressDialog = new LogRefreshTask(this, this.changeNotifier);
        // The same dialog serves as both of the first two arguments. LoadingStateListener reads
        // commitSelection, progressDialog and tabbedPanels from this window.
        this.taskController = new Target(this.progressDialog, this.progressDialog, new LoadingStateListener(this));
        this.logState = new LogState(this, this.eventBus);
        final ContextRepoSource commandQueue = appContext.getDialogs();
        final FileChangeListener tagCache = appContext.getTagCache();
        // The command queue needs the log state, so logState is created before it. The graph
        // loader and the compare controller both take this queue.
        this.commandQueue = new ReinitTask(this.taskController, commandQueue, this.logState, tagCache, this, this.outputPane);
        final RepositoryFactory2 repoManager = appContext.getMenuModel();
        final Attributes fileStatusCache = appContext.getGraphModel();
        this.commitList = new FileListView(this.repoFile, repoManager, this.logState, fileStatusCache);
        final CommitView commitView = appContext.getFileStatusCache().forRepo(this.repoFile).getCommitView();
        final BranchModel branchController = new BranchModel(commitView);
        this.logLoader = new GraphController(repoContext, new RootSource(), branchController, appContext.getGraphModel(), this.commandQueue, this.repoFile, this, this.eventBus);
        // logModel wraps the loader, so the loader must exist before logModel, the branch filter
        // and the details pane that use it.
        this.logModel = new BranchController(this.logLoader, branchController, commitView);
        this.branchFilter = new RootMenuBuilder(this.logModel, appContext.getRemoteManager().getRemoteOptions(), this.eventBus);
        FileIndexCache fileIndexCache = new FileIndexCache(this.logLoader);
        this.detailsPane = new DetailsPanel(this.logModel, fileIndexCache, appContext.getFrame(), appContext.getClipboard(), fileStatusCache, this.eventBus);
        this.messagePane = new MessagePanel();
        this.compareController = new RevisionTableModel(this.repoFile, appContext.getPreferences(), appContext.getCommitCache(), appContext.getEventBus(), this.commandQueue, appContext.getIconCache());
        group.setComponents(this.getContentComponent());
        appContext.getStatusBar().addListener(this.compareController);
        // Queues the first load; FileLogTask has loaded the model already, so NORMAL only builds
        // the root state from it.
        this.onEvent(LoadMode.NORMAL);
        // Example: a repository folder "app" whose display name is "app (main)" gives "app - Log
        // for app (main)". computeTitle may put a resolved name in place of "app".
        this.setTitle(this.computeTitle() + " - " + "Log" + " for " + repoContext.getGitRepo().getDisplayName());
        this.refreshHelper = FileStatusTask.create(this.repoFile, this, this, this.taskController, appContext.getGitCommandFactory());
        // Window bounds come from the remote manager and are applied before initialize.
        this.applyState(appContext.getRemoteManager().getWindowBounds());
        this.initialize();
    }

    /** The content pane of the window. */
    private Component getContentComponent() {
        return this.getFrame().getContentPane();
    }

    /** The frame group the window's compare frames join. */
    private FrameGroup getMenuModel() {
        return this.getFrameGroup();
    }

    @NotNull
    public DialogOwner getLogState() {
        final LogState logState = this.logState;
        if (logState == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return logState;
    }

    @Override
    @NotNull
    protected JComponent createContent(final Container root) {
        final JComponent panel = ComponentFactory3.addPanel(root);
        final ItemGroup itemRegistry = new ItemGroup();
        // tabbedPanels is assigned here because setupGraph and LoadingStateListener use it.
        final DockingController unregistrar = this.tabbedPanels = new DockingController(this, this.tabState, itemRegistry, this.appContext.getRemoteManager().getLayoutProvider());
        // setupGraph must run before the next lines, since it causes graphPanel to exist and
        // commitSelection, detailsPane and logLoader read it.
        this.setupGraph(itemRegistry, unregistrar);
        unregistrar.addPanelWithKey(this.messagePane.createTool(), "message", 4, 0);
        unregistrar.addPanelWithKey(this.detailsPane.createTool(), "details", 4, 0);
        // Panel keys such as "files" and "graph" are what isFilesTab and isGraphTab compare
        // against, so renaming a key changes which rows CommitSelection rebuilds from.
        unregistrar.addPanelWithKey(this.commitList.createPanel(), "files", 2, 0);
        unregistrar.addPanelWithKey(this.outputPane.createOutputPanel(), "output", 2, 0);
        unregistrar.addPanelWithKey(this.compareController.getComparePanel(), "compare", 2, 2);
        // The layout is loaded only after every panel key is registered.
        unregistrar.loadLayout("default");
        // Created after the graph list and the files table exist, because its listeners attach to
        // both.
        this.commitSelection = new CommitSelection(this, this.tabState, this.graphPanel, this.commitList.getTable(), this.repoFile);
        final DialogOwner selectionRegistry = WindowRegistry.instance.hostFor(this);
        // The selection's dialog owner becomes the target behind eventBus, which
        // getSelectionRegistry hands to actions.
        this.eventBus.attach(this.commitSelection.attachHost(selectionRegistry));
        this.compareController.init(this.commitSelection, this.commitList.getTable());
        this.detailsPane.setTable(this.graphPanel);
        this.logLoader.setCallback(this.graphPanel);
        this.attachGraphListeners();
        final JComponent component = ComponentFactory3.attachComponent(unregistrar.getRootComponent(), panel);
        // Grid with one stretching column, a stretching row for the docked panels at row 0, and a
        // fixed row 1 for the status panel.
        final GridBuilder gridBuilder = new GridBuilder(panel);
        gridBuilder.addStretchColumn();
        gridBuilder.addStretchRow();
        gridBuilder.addRow();
        gridBuilder.placeComponent(component, 0, 0);
        gridBuilder.placeComponent(this.changeNotifier.createComponent(this, panel), 1, 0);
        if (panel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return panel;
    }

    @Override
    @NotNull
    protected JMenuBar createMenuBar() {
        // menuBuilder is assigned only in unregisterFromModel, so this relies on that having run
        // first.
        final JMenuBar menuBar = this.menuBuilder.createMenuBar(this);
        if (menuBar == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return menuBar;
    }

    @Override
    @Nullable
    protected JComponent createSidePanel(final Container root) {
        return null;
    }

    public void onEvent(LoadMode loadMode) {
        // Each call queues a reload task on the command queue instead of loading on this thread.
        this.commandQueue.execute(new ReloadTask(this.logLoader, this.commandQueue, loadMode, this.logState));
    }

    @NotNull
    public CommandPanelHost getCommandQueue() {
        final ReinitTask commandQueue = this.commandQueue;
        if (commandQueue == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return commandQueue;
    }

    @NotNull
    public DialogOwner getSelectionRegistry() {
        final DelegatingDisplayer eventBus = this.eventBus;
        if (eventBus == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return eventBus;
    }

    /**
     * Activation and idling both recount the tab label through refreshStatus.
     */
    public void onActive() {
        this.refreshStatus();
    }

    public void onIdle() {
        this.refreshStatus();
    }

    /**
     * Builds every action group over the selection, panels and loader, so all of them must already
     * exist from the constructor and createContent. It then fills the graph toolbar, adds the
     * bottom tools, the status bar, the graph key binding and popup, the files rows and the output
     * popup.
     */
    @Override
    protected void unregisterFromModel() {
        (this.menuBuilder = new CommitViewActions(this.commitSelection, this, this.compareController, this.tabbedPanels, this.toolbarHolder, this.taskController, this.graphPanel, this.appContext, this.commandQueue, new ActionContext(this.commandQueue, this.eventBus), this, this.logLoader, this.logModel, this.hasBranches, this.getMenuModel(), this.outputPane, this.branchFilter, this.toolbarHolder, this.taskController)).buildMenus();
        this.menuBuilder.populateToolBar(this.graphToolBar);
        this.menuBuilder.addBottomTools(this.compareController);
        this.menuBuilder.populateStatusBar(this.outputPane);
        this.graphPanel.addKeyBinding(this.menuBuilder.getGraphAction());
        this.graphPanel.addInputListener(this.menuBuilder.createGraphPopup());
        this.commitList.refreshRows(this.menuBuilder);
        this.outputPane.setFilter(this.menuBuilder.createOutputPopup());
    }

    @Override
    protected void onOpening() {
        super.onOpening();
        this.logModel.refresh();
    }

    @Override
    protected void onDispose() {
        // The loader is cancelled before the listeners and panels it reports to are taken down.
        this.logLoader.cancel();
        this.refreshHelper.unregister();
        this.commitList.dispose();
        this.appContext.getStatusBar().removeListener(this.compareController);
        this.compareController.close();
        this.menuBuilder.dispose();
        super.onDispose();
        // The task controller is stopped only after super.onDispose, and the docked panels are
        // closed last.
        this.taskController.stop();
        this.tabbedPanels.close();
    }

    /**
     * Shows the window.
     */
    public void show() {
        this.showFrame();
    }

    /**
     * Brings the window to the front.
     */
    public void activate() {
        this.bringToFront();
    }

    /**
     * The frame's extended state flags (Frame.ICONIFIED, Frame.MAXIMIZED_BOTH).
     */
    public int getFlags() {
        return this.getExtendedState();
    }

    public void setFlags(final int flags) {
        this.setExtendedState(flags);
    }

    public EntryType2 getLogSpec() {
        return this.logSpec;
    }

    public boolean isGraphTab() {
        // True when the current tab key is "graph", the key setupGraph registers.
        // CommitSelection.rebuild reads graph rows only then.
        return "graph".equals(this.tabState.getCurrentTab());
    }

    public boolean isFilesTab() {
        // True for the "files" panel key added in createContent.
        return "files".equals(this.tabState.getCurrentTab());
    }

    public GraphController getLogLoader() {
        return this.logLoader;
    }

    public RepoFile createLogContext() {
        return new RepoFile(this.repoFile, this.repository);
    }

    private void setupGraph(final ItemGroup registry, final DockingController tabbedPanel) {
        this.statusBar = new LogTabFactory(this);
        this.statusBar.createPanel(LogStrings.getCommitsLabel(), registry, tabbedPanel.getWorkspacePanel());
        // Registers the commit tab under "graph" with the graph list as its only component.
        DockingRegistrar.register(this.statusBar, "graph", Collections.singleton(this.graphPanel.getComponent()), Collections.emptySet(), this.tabState);
        tabbedPanel.showWorkspace(this.graphPanel.getComponent());
    }

    private void attachGraphListeners() {
        this.graphPanel.addModelListener(new TableChangeListener(this));
        this.graphPanel.addSelectionListener(new SelectionChangeListener(this));
        this.graphPanel.addInputListener(new TableChangeListener2(this));
    }

    final void refreshStatus() {
        final StringBuilder builder = new StringBuilder();
        builder.append(LogStrings.getCommitsLabel());
        // Example: loading with the count off gives "Commits (" followed by
        // withEllipsis("Loading") and ")". Not loading with the count on and 120 items gives
        // "Commits (120 entries)". With neither, the label is just "Commits".
        if (this.logLoader.isLoading() || LogView.showCommitCount) {
            builder.append(" (");
            if (this.logLoader.isLoading()) {
                builder.append(DialogStrings.withEllipsis("Loading"));
            }
            if (LogView.showCommitCount) {
                builder.append(String.valueOf(this.graphPanel.getItems().size())).append(" entries");
            }
            builder.append(")");
        }
        this.statusBar.setLabel(builder.toString());
    }

    void updateSelection(final List selectedFiles, final boolean force) {
        // List equality compares element by element, so the same rows in the same order are
        // skipped unless force is set.
        if (selectedFiles.equals(this.selectedFiles) && !force) {
            return;
        }
        this.selectedFiles.clear();
        this.selectedFiles.addAll(selectedFiles);
        // Single and pair handling return false when a row lacks commit info. Selections of three
        // or more rows, or of none, go straight to clearSelection.
        if (selectedFiles.size() == 1 && this.applySingleSelection((RowItem) selectedFiles.get(0), force)) {
            return;
        }
        if (selectedFiles.size() == 2 && this.applyPairSelection(selectedFiles, force)) {
            return;
        }
        this.clearSelection(force);
    }

    private boolean applySingleSelection(final RowItem commit, final boolean force) {
        // Without commit info nothing is shown for the row, and the caller clears the panels
        // instead.
        final CommitInfo2 commitInfo = commit.getCommitInfo();
        if (commitInfo == null) {
            return false;
        }
        this.detailsPane.showCommit(commit, force);
        this.messagePane.showCommit(commit, force);
        // The files panel gets the commit's parents, first parent and id, together with the
        // commit's diffs path.
        this.commitList.runAction(new CommitSelection2(commitInfo.getParents(), commitInfo.getFirstParent(), commitInfo.getCommitId()), commitInfo.getDiffs());
        return true;
    }

    private boolean applyPairSelection(final List selectedFiles, final boolean force) {
        final RowItem row1 = (RowItem) selectedFiles.get(0);
        final RowItem row2 = (RowItem) selectedFiles.get(1);
        // The same row selected twice is treated as one commit.
        if (row1 == row2) {
            return this.applySingleSelection(row1, force);
        }
        // The row with the smaller index is taken as older. Example: indexes 3 and 7 make the row
        // at 3 older and the row at 7 newer.
        final CommitInfo2 older = (row1.getIndex() < row2.getIndex()) ? row1.getCommitInfo() : row2.getCommitInfo();
        final CommitInfo2 newer = (row1.getIndex() < row2.getIndex()) ? row2.getCommitInfo() : row1.getCommitInfo();
        if ((newer == null) || (older == null)) {
            return false;
        }
        final CommitId2 newerId = newer.getCommitId();
        final CommitId2 olderId = older.getCommitId();
        // Two distinct rows must hold different commits.
        Assertions.check(!newerId.equals(olderId));
        this.detailsPane.showCommit(null, force);
        this.messagePane.showCommit(null, force);
        // In this call the newer commit takes the places that parents and first parent take for
        // one commit, with the older id last, and the repository path replaces the diffs path.
        this.commitList.runAction(new CommitSelection2(Collections.singletonList(newerId), newerId, olderId), this.repository);
        return true;
    }

    /**
     * Empties all three panels. force is passed on to the details and message panels only.
     */
    private void clearSelection(final boolean forceChange) {
        this.detailsPane.showCommit(null, forceChange);
        this.messagePane.showCommit(null, forceChange);
        this.commitList.clearFiles();
    }

    private String computeTitle() {
        final RepoNameResolver instance = RepoNameResolver.getInstance();
        // Directories of all repositories known to the file status cache, this one included.
        final Set set = this.appContext.getFileStatusCache().getRepositoryDirectories();
        final File rootDirectory = this.repoFile.getRootDirectory();
        final String name = rootDirectory.getName();
        // another repository with the same directory name: use the resolved name to tell them apart
        for (final Object entry : set) {
            final File file = (File) entry;
            // This repository's own directory is skipped, so only other repositories can cause a
            // name clash.
            if (file.equals(rootDirectory)) {
                continue;
            }
            // Example: this root /a/app and another root /b/app share the name "app", so the
            // resolved name for /a/app's absolute path is returned instead.
            if (CompareUtils2.equalsNullSafe((Object) name, (Object) file.getName())) {
                final String resolve = (String) Assertions.notNull((Object) instance.resolve(rootDirectory.getAbsolutePath()));
                if (resolve != null) {
                    return resolve;
                }
                throw new IllegalStateException("@NotNull method must not return null");
            }
        }
        // With no clash the title is just the name of the root directory.
        if (name != null) {
            return name;
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }
}
