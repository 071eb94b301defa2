/*
 * Builds every action of the commit view once and then lays the actions out as a menu bar, popups,
 * toolbars and a status bar. The constructor creates each action and files it under an ActionKey
 * with addItem; registerAction also adds it to the commit selection. The create and populate
 * methods list only keys and resolve them against getItems, so they depend on the constructor
 * having registered those keys. buildMenus and dispose pair the register and unregister of the
 * whole set.
 */
package norterex;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

final class CommitViewActions extends MenuContributor {
    /**
     * One static, empty registry shared by every instance; it is passed both to the superclass and
     * to the accelerator customizing action.
     */
    private static final MenuContributorRegistry emptyMenuGroup = new MenuContributorRegistry();
    /**
     * The task runner from appContext; it makes the accelerator context here and builds the menu
     * bar later.
     */
    private final GraphActions menuFactory;
    /**
     * The compare action, kept so that getDefaultAction and getGraphAction can return it.
     */
    private final CompareAction graphMenu;
    /**
     * The branch switch action; populateToolBar places it on the toolbar and hands it the
     * resulting component.
     */
    private final SwitchRootAction toolbarModel;

    public CommitViewActions(CommitSelection commitSelection, ManagedFrame viewPanel, RevisionTableModel graphKit, DockingController dockContext, CommitViewFactory tableViewFactory, Target commandContext, ListTable table, AppServices appContext, RepoSource commonSettings, ActionContext dataProvider, ReinitListener reinitListener, GraphController graphLoader, BranchController refInfoProvider, boolean includeRemote, FrameGroup frameGroup, OutputPane outputPane, RootMenuBuilder rootMenuBuilder, RepositoryDataProvider repositoryDataProvider, StopActionSource stopActionSource) {
        // The super call has to come first, and it dereferences appContext, so a null appContext
        // fails here with a NullPointerException before any argument check. Only arguments 0 and
        // 15 to 18 are checked below.
        super(appContext.getTaskRunner().getMenuModel(), emptyMenuGroup, appContext.getSettings());
        if (commitSelection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (outputPane == null) {
            throw new IllegalArgumentException("Argument 15 for @NotNull parameter must not be null");
        }
        if (rootMenuBuilder == null) {
            throw new IllegalArgumentException("Argument 16 for @NotNull parameter must not be null");
        }
        if (repositoryDataProvider == null) {
            throw new IllegalArgumentException("Argument 17 for @NotNull parameter must not be null");
        }
        if (stopActionSource == null) {
            throw new IllegalArgumentException("Argument 18 for @NotNull parameter must not be null");
        }
        this.menuFactory = appContext.getTaskRunner();
        this.toolbarModel = new SwitchRootAction(rootMenuBuilder);
        DialogOwner _dialogOwner = dataProvider.getDialogOwner();
        // One diff-tab factory, built with a bounded-window factory for frameGroup, serves both
        // compare actions, at 119 and 142.
        ComparisonViewFactory _diffTabFactory = appContext.openView(dataProvider.getCommandPanelHost(), BoundedWindow.createFactory(frameGroup));
        this.graphMenu = new CompareAction(commitSelection, commandContext, commonSettings, _diffTabFactory, dataProvider.getTaskExecutor());
        // Built once and shared by the add-tag and add-branch actions.
        RepoContext _commitSelector = new RepoContext(tableViewFactory.getView(), commonSettings, appContext.getGraphModel(), dataProvider.getTaskExecutor());
        this.addItem(CustomizeAcceleratorsAction.CUSTOMIZE_ID, new CustomizeAcceleratorsAction(this.menuFactory.createContext(appContext.getSettings()), emptyMenuGroup, _dialogOwner));
        this.registerAction(ManagedFrame.closeCommand, viewPanel.getCloseAction(), commitSelection);
        this.registerAction(ManagedFrame.minimizeCommand, viewPanel.getMinimizeAction(), commitSelection);
        // On macOS no item is added under ActionKeys.exitAction.
        if (!Platform.isMacOs()) {
            this.registerAction(ActionKeys.exitAction, new QuitCommand(appContext.getRepositories().getQuitHandler()), commitSelection);
        }
        this.addItem(GraphActions.REFRESH, new ReinitializeAction(reinitListener));
        this.registerAction(GraphActions.SELECT_BRANCH, new SelectBranchAction(this.toolbarModel), commitSelection);
        // The action's name is OPEN_WORKING_TREE, but a PathRefreshAction is what goes under it;
        // this is the one entry of the output popup.
        this.addItem(GraphActions.OPEN_WORKING_TREE, new PathRefreshAction(commitSelection, appContext.getAuthProvider()));
        // The copy keys are paired with factory methods of different names: COPY_MESSAGE with
        // forNodes, COPY_NAME with forRemotes, COPY_RELATIVE_PATH with forTags and COPY_SHA with
        // forBranches.
        this.addItem(GraphActions.COPY_MESSAGE, TdActionFactory.forNodes(commitSelection));
        this.addItem(GraphActions.COPY_NAME, TdActionFactory.forRemotes(commitSelection));
        this.addItem(GraphActions.COPY_RELATIVE_PATH, TdActionFactory.forTags(commitSelection));
        this.addItem(GraphActions.COPY_SHA, TdActionFactory.forBranches(commitSelection));
        this.addItem(GraphActions.GOTO_CHILDREN_COMMIT, CommitsAction.createChildrenAction(commitSelection, table, appContext.getFrame(), _dialogOwner));
        this.addItem(GraphActions.GOTO_PARENTS_COMMIT, CommitsAction.createParentsAction(commitSelection, table, appContext.getFrame(), _dialogOwner));
        this.registerAction(GraphActions.PREVIEW_IGNORE_CASE_CHANGE, graphKit.getIgnoreCaseAction(), commitSelection);
        this.registerAction(GraphActions.PREVIEW_IGNORE_WHITESPACES, graphKit.getIgnoreWhitespaceAction(), commitSelection);
        this.addItem(GraphActions.PREVIEW_NEXT, graphKit.createNextAction(_dialogOwner));
        this.addItem(GraphActions.PREVIEW_PREVIOUS, graphKit.createPreviousAction(_dialogOwner));
        this.registerAction(GraphActions.PREVIEW_SETTINGS, graphKit.createSettingsAction(_dialogOwner), commitSelection);
        this.addItem(GraphActions.COMPARE, this.graphMenu);
        this.addItem(GraphActions.COMPARE_WITH_WORKING_TREE, new CompareFileAction(commitSelection, commandContext, commonSettings, _diffTabFactory, dataProvider.getTaskExecutor(), _dialogOwner));
        this.addItem(GraphActions.SAVE_AS, new SaveAsAction(commitSelection, commandContext, commonSettings, dataProvider.getTaskExecutor(), _dialogOwner));
        // LOAD_ALL_ROOTS is registered only when the loaded Git repo is not a root.
        if (!graphLoader.getModel().getGitRepo().isRoot()) {
            this.addItem(GraphActions.LOAD_ALL_ROOTS, new ReloadAction(graphLoader, refInfoProvider, commonSettings, dataProvider.getCommandPanelHost(), dataProvider.getTaskExecutor()));
        }
        this.registerAction(GraphActions.VIEW_RESET_LAYOUT, new ResetLayoutAction(dockContext), commitSelection);
        this.registerAction(GraphActions.VIEW_TABLE_COLUMNS, new SingleCommitAction(table.getSorter(), tableViewFactory, _dialogOwner), commitSelection);
        this.registerAction(GraphActions.VIEW_BRANCH_COLORING, new SelectionStateListener(table, RefColors.instance), commitSelection);
        this.registerAction(GraphActions.VIEW_MERGABLE_COLORING, new SelectionStateListener(table, AltRefColors.instance), commitSelection);
        this.addItem(ActionKeys.newProjectWindowAction, appContext.getBranchCache().getNewWindowAction());
        // Each window action opens a dock panel named by a fixed id: graph, details, files,
        // message, output or compare.
        this.registerAction(GraphActions.WINDOW_COMMITS, new OpenPanelAction("graph", dockContext), commitSelection);
        this.registerAction(GraphActions.WINDOW_DETAILS, new OpenPanelAction("details", dockContext), commitSelection);
        this.registerAction(GraphActions.WINDOW_FILES, new OpenPanelAction("files", dockContext), commitSelection);
        this.registerAction(GraphActions.WINDOW_MESSAGE, new OpenPanelAction("message", dockContext), commitSelection);
        this.registerAction(GraphActions.WINDOW_OUTPUT, new OpenPanelAction("output", dockContext), commitSelection);
        this.registerAction(GraphActions.WINDOW_PREVIEW, new OpenPanelAction("compare", dockContext), commitSelection);
        this.addItem(GraphActions.CHECKOUT, new CheckoutAction2(commitSelection, dataProvider));
        this.addItem(GraphActions.DELETE_TAG_BRANCH, new DeleteRefAction(commitSelection, dataProvider));
        // The tag and branch actions each get their own BranchChooserOptions but share
        // _commitSelector. AddTagAction already adds itself to commitSelection in its constructor,
        // so registerAction here would add it a second time.
        this.addItem(GraphActions.ADD_TAG, new AddTagAction(commitSelection, dataProvider, new BranchChooserOptions(includeRemote, appContext.getFrame()), _commitSelector));
        this.addItem(GraphActions.ADD_BRANCH, new ShowDiffAction(commitSelection, dataProvider, new BranchChooserOptions(includeRemote, appContext.getFrame()), _commitSelector));
        this.addItem(GraphActions.MERGE_BRANCH, new MergeAction(commitSelection, repositoryDataProvider, commonSettings, appContext.getGraphModel(), dataProvider, includeRemote));
        this.addItem(GraphActions.CHERRY_PICK, new CherryPickAction(commitSelection, includeRemote, commonSettings, appContext.getGraphModel(), dataProvider));
        this.addItem(GraphActions.REVERT_MERGE, new ReverseMergeAction(commitSelection, dataProvider));
        this.addItem(GraphActions.REBASE_TO_HEAD, new RebaseToHeadAction(commitSelection, repositoryDataProvider, dataProvider, refInfoProvider));
        this.addItem(GraphActions.REBASE_HEAD_TO, new RebaseHeadAction(commitSelection, repositoryDataProvider, dataProvider, refInfoProvider));
        this.addItem(GraphActions.RESET, new ResetToCommitAction(commitSelection, appContext.getFileStatusCache(), dataProvider));
        this.addItem(GraphActions.CLEAR_OUTPUT, outputPane.getClearOutputAction());
        this.addItem(GraphActions.STOP, stopActionSource.getStopAction());
        // The dock action is wrapped by commitSelection rather than added to it as registerAction
        // would do.
        this.addItem(GraphActions.WINDOW_MAXIMIZE_RESTORE, commitSelection.wrapAction(dockContext.createDockAction()));
    }

    /**
     * Returns the same compare action as getGraphAction.
     */
    public Action3 getDefaultAction() {
        return this.graphMenu;
    }

    /**
     * Hands the actions to the window's menus and accelerators.
     */
    public void buildMenus() {
        this.register();
    }

    public void dispose() {
        // Mirrors buildMenus by unregistering the contributor that buildMenus registered.
        this.unregister();
    }

    /**
     * The action of a double click on a commit: compare.
     */
    public Action3 getGraphAction() {
        return this.graphMenu;
    }

    public JMenuBar createMenuBar(MainWindow _window) {
        // The factory receives every registered item; a null menu bar turns into an
        // IllegalStateException.
        JMenuBar _menuBar = this.menuFactory.createMenuBar(this.getItems(), _window);
        if (_menuBar == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _menuBar;
    }

    public PopupMenuWrapper createGraphPopup() {
        // Groups, split by separators: ref edits (checkout, tag, branch, delete); history
        // rewriting (merge, cherry-pick, rebase both ways, revert); reset; then copy and commit
        // navigation.
        MenuDefinition pm = new MenuDefinition("graph");
        pm.addItem(GraphActions.CHECKOUT);
        pm.addItem(GraphActions.ADD_TAG);
        pm.addItem(GraphActions.ADD_BRANCH);
        pm.addItem(GraphActions.DELETE_TAG_BRANCH);
        pm.addSeparator();
        pm.addItem(GraphActions.MERGE_BRANCH);
        pm.addItem(GraphActions.CHERRY_PICK);
        pm.addItem(GraphActions.REBASE_TO_HEAD);
        pm.addItem(GraphActions.REBASE_HEAD_TO);
        pm.addItem(GraphActions.REVERT_MERGE);
        pm.addSeparator();
        pm.addItem(GraphActions.RESET);
        pm.addSeparator();
        pm.addItem(GraphActions.COPY_MESSAGE);
        pm.addItem(GraphActions.COPY_SHA);
        pm.addItem(GraphActions.GOTO_CHILDREN_COMMIT);
        pm.addItem(GraphActions.GOTO_PARENTS_COMMIT);
        // Each listed key is resolved against getItems; assertNotNull fails if no popup menu comes
        // back.
        JPopupMenu _popupMenu = (JPopupMenu)Assertions.assertNotNull(pm.createPopupMenu(this.getItems(), null));
        PopupMenuWrapper _popupWrapper = new PopupMenuWrapper(_popupMenu);
        if (_popupWrapper == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _popupWrapper;
    }

    public PopupMenuProvider3 createFileTablePopup() {
        // File table entries: the two compares and save as, then a separator, then copy relative
        // path and copy name.
        MenuDefinition pm = new MenuDefinition("fileTable");
        pm.addItem(GraphActions.COMPARE);
        pm.addItem(GraphActions.COMPARE_WITH_WORKING_TREE);
        pm.addItem(GraphActions.SAVE_AS);
        pm.addSeparator();
        pm.addItem(GraphActions.COPY_RELATIVE_PATH);
        pm.addItem(GraphActions.COPY_NAME);
        JPopupMenu _popupMenu = (JPopupMenu)Assertions.assertNotNull(pm.createPopupMenu(this.getItems(), null));
        PopupMenuWrapper _popupWrapper = new PopupMenuWrapper(_popupMenu);
        if (_popupWrapper == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _popupWrapper;
    }

    public PopupMenuProvider3 createOutputPopup() {
        // OPEN_WORKING_TREE is the only entry.
        MenuDefinition pm = new MenuDefinition("output");
        pm.addItem(GraphActions.OPEN_WORKING_TREE);
        JPopupMenu _popupMenu = (JPopupMenu)Assertions.assertNotNull(pm.createPopupMenu(this.getItems(), null));
        PopupMenuWrapper _popupWrapper = new PopupMenuWrapper(_popupMenu);
        if (_popupWrapper == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _popupWrapper;
    }

    public void addBottomTools(RevisionTableModel graphKit) {
        // Previous and next preview buttons, installed into graphKit's own toolbar using the
        // registered items.
        ToolbarConfig _toolBarDesc = new ToolbarConfig();
        _toolBarDesc.addButton(GraphActions.PREVIEW_PREVIOUS);
        _toolBarDesc.addButton(GraphActions.PREVIEW_NEXT);
        graphKit.installToolBar(_toolBarDesc, this.getItems());
    }

    public void populateToolBar(JToolBar toolBar) {
        // The branch switch action is added directly and told the component made for it; the
        // described buttons are bound after it.
        ToolBarManager _toolBarHandler = ToolBarManager.create(toolBar, ToolBarStyle.SMALL_ICONS);
        this.toolbarModel.setComponent(_toolBarHandler.addItem(this.toolbarModel));
        ToolbarConfig _toolBarDesc = new ToolbarConfig();
        _toolBarDesc.addButton(GraphActions.REFRESH);
        _toolBarDesc.addSeparator(false);
        _toolBarDesc.addButton(GraphActions.VIEW_BRANCH_COLORING);
        _toolBarDesc.addButton(GraphActions.VIEW_MERGABLE_COLORING);
        _toolBarDesc.bindTo(_toolBarHandler, this.getItems());
    }

    public void populateStatusBar(OutputPane consoleViewPanel) {
        ToolbarConfig _toolBarDesc = new ToolbarConfig();
        // Stop, a separator, then clear output, attached to the pane given here rather than to the
        // constructor's outputPane.
        _toolBarDesc.addButton(GraphActions.STOP);
        _toolBarDesc.addSeparator(false);
        _toolBarDesc.addButton(GraphActions.CLEAR_OUTPUT);
        consoleViewPanel.attachToolBar(_toolBarDesc, this.getItems());
    }

    /**
     * Adds the action under key and to source, so both this contributor and the action map hold
     * it. A null argument throws before either one is changed.
     */
    private void registerAction(ActionKey key, Action3 activeAction, ActionMap2 source) {
        if (key == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (activeAction == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (source == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.addItem(key, activeAction);
        source.addAction(activeAction);
    }
}
