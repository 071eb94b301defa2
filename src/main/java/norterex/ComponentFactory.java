/*
 * Builds every action of one project window in the constructor and hands each to addItem with its
 * key, then calls register once at the end. A few helpers are built once and shared by several
 * actions: the dialog owner taken from the action context, a RepoContext, one RepositoryDialogs,
 * one CheckoutSource and one ViewFlags. The nested BaseModelAction subclasses register themselves
 * with the ChangesModel in their constructors. Their isEnabledFor follows the current selection,
 * and their perform reads that selection again when it runs. After construction, getRegistered
 * finds an action by its key.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the project window's actions and registers each under its key in the window's action
 * registry, which the menus, toolbars and accelerators read.
 */
final class ComponentFactory extends MenuContributor {
	/** The window's actions are contributed to no other menu group. */
	private static final MenuContributorRegistry menuGroup = new MenuContributorRegistry();

	/**
	 * Every action is added before the single register call at the end. A new action needs its own
	 * addItem line above that call, with a key the registry does not already hold.
	 */
	ComponentFactory(@NotNull EntryHandler actionManager, @NotNull ProjectFrame frame, @NotNull ChangesModel changesModel, @NotNull ProgressDialog refreshHandler,
	                 @NotNull WindowContext windows, @NotNull Window2 actionRegistry, @NotNull ActionManager accelerators, @NotNull AppContext context,
	                 @NotNull SubjectFilter subjectFilter, @NotNull ViewContext2 contextAdapter, @NotNull RefreshThread refreshThread, @NotNull OutputPane outputPane,
	                 @NotNull ProjectTreeView treeView, @NotNull ProjectServices projectServices, @NotNull CommandController commandController,
	                 @NotNull ProjectSwitchMenu projectSwitchMenu, @NotNull Target jobTarget, @NotNull ViewState viewState, @NotNull DockingController docking,
	                 @NotNull ActionContext actionContext, @NotNull SvnCloneManager cloneManager, ItemBundle itemBundle) {
		// The base class receives the project accelerators from the environment's accelerator
		// settings along with the registry and the menu group. The constructor must pass them
		// here, before any addItem.
		super(accelerators, actionRegistry, menuGroup, context.getEnvironment().getAccelerators().getProjectAccelerators());
		// This one owner is the parent of the dialogs that most actions below may open.
		DialogOwner owner = actionContext.getDialogOwner();
		// Window and application.
		this.addItem(ManagedFrame.closeCommand, frame.getCloseAction());
		this.addItem(ManagedFrame.minimizeCommand, frame.getMinimizeAction());
		// On macOS none of these three keys gets an action from this constructor.
		if (!Platform.isMacOs()) {
			this.addItem(ActionKeys.exitAction, new QuitCommand(windows.getQuitHandler()));
			this.addItem(ActionKeys.preferencesAction, PreferencesAction.createAction(contextAdapter, owner));
			this.addItem(ActionKeys.aboutAction, SystemInfoAction.create(context.createSystemInfo(), owner));
		}
		UpdateChecker updateChecker = context.getUpdateChecker();
		// The trailing empty body makes an anonymous subclass of UpdateCheckAction. The callback
		// wraps a timer listener that holds the same update checker and the dialog owner.
		this.addItem(ActionKeys.checkForNewVersionAction, new UpdateCheckAction(changesModel, updateChecker, new UpdateCheckCallback(new UpdateCheckTimerListener(updateChecker, owner)), owner) {});
		this.addItem(ActionKeys.newProjectWindowAction, context.getBranchCache().getNewWindowAction());
		// Each execute builds a new RegisterDialog, so the dialog never outlives one use.
		this.addItem(ActionKeys.registerAction, new Action3(RegisterStrings.getLabel()) {
			public void execute() {
				new RegisterDialog(context.getAutoUpdater(), context.getPreferences2(), owner).show();
			}
		});
		this.addItem(ActionKeys.contactSupportAction, new FeedbackAction(new FeedbackSupport(context.getGraphModel())));
		this.addItem(ActionKeys2.refresh, new ReinitializeAction(commandController));
		this.addItem(ActionKeys2.clearOutput, outputPane.getClearOutputAction());
		this.addItem(ActionKeys2.stop, jobTarget.getStopAction());
		// Files.
		this.addItem(ActionKeys2.open, new OpenFilesAction(changesModel, commandController.getDispatcher(), commandController, actionContext));
		this.addItem(ActionKeys2.copyName, new NameAction(changesModel));
		this.addItem(ActionKeys2.copyPath, new FullPathAction(changesModel));
		this.addItem(ActionKeys2.copyRelativePath, new RelativePathAction(changesModel));
		this.addItem(ActionKeys2.revealInFinder, new RevealInFinderAction(changesModel, context.getGraphModel(), owner));
		this.addItem(ActionKeys2.log, new OpenLogAction(changesModel, context.getWindowManager(), actionContext));
		this.addItem(ActionKeys2.commit, new CommitRepositoryAction(changesModel, actionContext, frame.itemList, context.getEnvironment().getSettingsDoc().getDialogSettings().getCommitDialog()));
		// Each SelectedFilesAction takes a menu label, an optional confirmation question and a
		// factory for the work on the chosen entries. Only delete and discard pass a question; the
		// others pass null.
		this.addItem(ActionKeys2.stage, new SelectedFilesAction(changesModel, actionContext, StageStrings.getMenuLabel(), null, StageFilesAction::new));
		this.addItem(ActionKeys2.unstage, new SelectedFilesAction(changesModel, actionContext, UnstageStrings.getUnstageMenuLabel(), null, UnstageFilesAction::new));
		// Resolve gets the same StageFilesAction factory as stage, only under the resolve label.
		this.addItem(ActionKeys2.resolve, new SelectedFilesAction(changesModel, actionContext, ResolveStrings.getLabel(), null, StageFilesAction::new));
		this.addItem(ActionKeys2.ignore, new SelectedFilesAction(changesModel, actionContext, "Ignore", null, IgnoreFilesAction::new));
		this.addItem(ActionKeys2.delete, new SelectedFilesAction(changesModel, actionContext, DeleteStrings.getName(), "Do you really want to delete the selected files from disk?", DeleteFilesAction::new));
		// The lambda asks the frame for its current selection each time the factory runs, not when
		// the window is built. The settings passed to RemoveFilesAction.choose therefore belong to
		// the project selected at that moment.
		this.addItem(ActionKeys2.remove, new SelectedFilesAction(changesModel, actionContext, RemoveStrings.getBaseName(), null,
				entries -> RemoveFilesAction.choose(entries, frame.getCurrentSelectionOrFail().getSettings(), owner)));
		this.addItem(ActionKeys2.indexEditor, new IndexEditorAction(changesModel, actionContext, commandController.getMergeFactory()));
		this.addItem(ActionKeys2.discard, new SelectedFilesAction(changesModel, actionContext, DiscardStrings.getShortLabel(), "Do you really want to discard the local changes of the selected files?", DiscardFilesAction::new));
		this.addItem(ActionKeys2.filter, new FilterFocusAction(frame.filterField));
		this.addItem(ActionKeys2.selectCommittableFiles, new SelectCommittableAction(changesModel, frame.tableModel));
		this.addItem(ActionKeys2.selectDirectory, new SelectDirectoryAction(changesModel, treeView));
		// Projects and branches.
		Preferences2 preferences = context.getEnvironment().getSettingsDoc();
		DialogSettings dialogSettings = preferences.getDialogSettings();
		// The branch add, tag and switch actions share this context. The branch browser gets its
		// own, built from the branch manager table settings.
		RepoContext repoContext = new RepoContext(context.getCredentials(), commandController.getRepoSource(), context.getGraphModel(), owner);
		this.addItem(ActionKeys2.queryFile, new CommitActionFilter(changesModel, context.getWindowManager(), actionContext));
		// Passing preview settings puts CompareChangesAction in single-file mode. The null on the
		// next line puts it in two-file mode.
		this.addItem(ActionKeys2.showChanges, new CompareChangesAction(changesModel, actionContext, commandController.getCompareFactory(), preferences.getComparePreviewSettings()));
		this.addItem(ActionKeys2.compare2Files, new CompareChangesAction(changesModel, actionContext, commandController.getCompareFactory(), null));
		// The anonymous action has no constructor of its own. The value addItem returns is
		// therefore registered with the changes model here, as the nested model actions do in
		// their constructors.
		changesModel.register(this.addItem(ActionKeys2.projectEdit, new BaseModelAction(changesModel) {
			protected boolean isEnabledFor(Object model) {
				// The action stays disabled unless exactly one change is available. perform passes
				// getSingleChange straight to the dialog and relies on this check.
				return super.isEnabledFor(model) && changesModel.getSingleChange() != null;
			}

			protected void perform(Object model) {
				WorkingTreeSettingsDialog.open(changesModel.getSingleChange(), context, owner);
			}
		}));
		this.addItem(ActionKeys2.projectRemoveWorkingTree, new RemoveWorkingTreeAction(changesModel, viewState, preferences.getPathSettings(), actionContext));
		this.addItem(ActionKeys2.projectOpenWorkingTree, new InitAction(frame, changesModel, subjectFilter, frame, preferences.getPathSettings(), actionContext));
		this.addItem(ActionKeys2.branchAdd, new BranchWatcher(changesModel, actionContext, preferences.getDateFormatSettings(), repoContext));
		this.addItem(ActionKeys2.branchAddTag, new AddTagAction2(changesModel, actionContext, preferences.getDateFormatSettings(), repoContext));
		this.addItem(ActionKeys2.branchSwitch, new SwitchBranchAction(changesModel, dialogSettings.getCheckoutDialog(), repoContext, actionContext));
		this.addItem(ActionKeys2.branchBrowse, new BranchManagerAction(changesModel, dialogSettings.getBranchManagerDialog(), actionContext, preferences.getDateFormatSettings(),
			new RepoContext(dialogSettings.getBranchManagerTable(), commandController.getRepoSource(), context.getGraphModel(), owner)));
		// One instance serves merge, rebase, checkout, undo last commit and reset, so they share
		// its graph cache. Merge and reset receive it twice because it implements several of the
		// interfaces they take.
		RepositoryDialogs repositoryDialogs = new RepositoryDialogs(context, commandController.getRepoSource());
		this.addItem(ActionKeys2.merge, new MergeHandler(changesModel, repositoryDialogs, repositoryDialogs, actionContext));
		// The private views field is readable here because RepositoryDialogs is nested in this
		// class.
		this.addItem(ActionKeys2.rebase, new RebaseAction(changesModel, repositoryDialogs, repositoryDialogs.views, dialogSettings.getMergeDialog(), actionContext));
		this.addItem(ActionKeys2.checkout, new CheckoutCommitAction(changesModel, repositoryDialogs, actionContext));
		this.addItem(ActionKeys2.undoLastCommit, new UndoLastCommitAction(changesModel, repositoryDialogs, actionContext));
		this.addItem(ActionKeys2.reset, new ResetAction2(changesModel, repositoryDialogs, repositoryDialogs, actionContext));
		this.addItem(ActionKeys2.stashDrop, new DropStashAction(changesModel, actionContext, preferences.getDateFormatSettings()));
		this.addItem(ActionKeys2.stashApply, new ApplyStashAction(changesModel, contextAdapter, actionContext));
		this.addItem(ActionKeys2.stashSave, new SaveStashAction(changesModel, contextAdapter, actionContext));
		this.addItem(ActionKeys2.changesMenuAction, new ChangesMenuAction(frame));
		// What the submodule update of a pull needs from this window.
		CheckoutSource checkoutSource = new CheckoutSource() {
			public GitInstallation getConfig() { return frame; }
			public RepositoryContext getRepoContext() { return contextAdapter; }
			public ProgressReporter getProgress() { return frame.statusPanel; }
			public Selection getSelection() { return frame::onWorkingTreeChanged; }
		};
		this.addItem(ActionKeys2.fetch, new FetchRepositoryAction(changesModel, actionContext, PullStrings.getActionLabel(), checkoutSource));
		// Sync differs from fetch only by its label and the extra true argument.
		this.addItem(ActionKeys2.sync, new FetchRepositoryAction(changesModel, actionContext, SyncStrings.getShortName(), true, checkoutSource));
		this.addItem(ActionKeys2.remotes, new ManageRemotesAction(changesModel, actionContext));
		this.addItem(ActionKeys2.pushAdvanced, new AdvancedPushAction(changesModel, actionContext));
		this.addItem(ActionKeys2.pushCommits, new PushCommitsAction(changesModel, actionContext, frame.navigation));
		this.addItem(ActionKeys2.push, new PushRepositoryAction(changesModel, actionContext, context, commandController.getRepoSource()));
		this.addItem(ActionKeys2.projectOpen, new OpenProjectsAction(context.getWindowManager(), frame));
		this.addItem(ActionKeys2.projectClose, new CloseAction(frame));
		this.addItem(ActionKeys2.projectManager, new OpenWorkingTreeCommand(subjectFilter, dialogSettings.getProjectManagerDialog(), owner));
		this.addItem(ActionKeys2.projectClone, new CloneAction(frame, changesModel, subjectFilter, context.getGraphModel(), contextAdapter));
		// View flags of the selected project.
		FlagSettings flags = new ViewFlags(frame);
		this.addItem(ActionKeys2.viewRecursive, new ActiveFlagToggle(changesModel, flags));
		this.addItem(ActionKeys2.viewUnchanged, new IgnoredFlagToggle(changesModel, flags));
		this.addItem(ActionKeys2.viewIgnored, new StagedFlagToggle(changesModel, flags));
		this.addItem(ActionKeys2.viewUnversioned, new UnversionedFlagToggle(changesModel, flags));
		// Table Columns works on the Files table's sorter; the selected project keeps the choice.
		this.addItem(ActionKeys2.viewTableColumns, new SingleCommitAction(frame.tableModel.getTable().getSorter(), new CommitViewFactory() {
			public CommitView createView(PathResolver2 model) {
				throw new UnsupportedOperationException();
			}

			public TableUiSettings getView() {
				return frame.getCurrentSelectionOrFail().getUi().getFilesTable();
			}
		}, owner));
		// Submodules.
		this.addItem(ActionKeys2.submoduleUnregister, new ReconcileAction(changesModel, actionContext));
		this.addItem(ActionKeys2.submoduleReset, new SubmoduleResetAction(changesModel, actionContext));
		this.addItem(ActionKeys2.submoduleRegister, new AddSubmoduleAction(changesModel, actionContext, contextAdapter, commandController.getRepoSource(), cloneManager, context.getGraphModel()));
		this.addItem(ActionKeys2.submoduleInit, new SubmoduleConfigAction(changesModel, actionContext));
		// The method reference lets the task look up labels from the accelerator manager when it
		// needs them.
		this.addItem(ActionKeys2.submoduleSync, new UpdateRefsTask(changesModel, actionContext, checkoutSource, accelerators::getLabel));
		// Changes preview.
		this.addItem(ActionKeys2.previewRefresh, projectServices.getAction());
		this.addItem(ActionKeys2.previewIgnoreWhitespaces, projectServices.getIgnoreWhitespaceAction());
		this.addItem(ActionKeys2.previewIgnoreCaseChange, projectServices.getIgnoreCaseAction());
		this.addItem(ActionKeys2.previewNext, projectServices.createNextAction(owner));
		this.addItem(ActionKeys2.previewPrevious, projectServices.createPreviousAction(owner));
		this.addItem(ActionKeys2.previewSettings, projectServices.createSettingsAction(owner));
		// Each mode action pairs a label with a ComparePreviewSettings mode constant.
		// CompareChangesAction.perform tests the same constants.
		this.addItem(ActionKeys2.previewCompareAutomatic, projectServices.createModeAction("Automatic", ComparePreviewSettings.MODE_AUTOMATIC));
		this.addItem(ActionKeys2.previewCompareHeadVsWT, projectServices.createModeAction("HEAD vs. Working Tree", ComparePreviewSettings.MODE_HEAD_WORKING_TREE));
		this.addItem(ActionKeys2.previewCompareHeadVsIndex, projectServices.createModeAction("HEAD vs. Index", ComparePreviewSettings.MODE_HEAD_INDEX));
		this.addItem(ActionKeys2.previewCompareIndexVsWT, projectServices.createModeAction("Index vs. Working Tree", ComparePreviewSettings.MODE_INDEX_WORKING_TREE));
		// Accelerators and perspectives.
		MenuFactory menuFactory = context.getSettings2().getMenuFactory();
		this.addItem(ActionKeys2.customize, new OpenRepositoryAction(context.getEnvironment(), menuFactory, owner));
		// The second argument is the layout name that switchLayout receives.
		this.addItem(ActionKeys2.windowLayoutSetMain, new LayoutAction("Main Perspective", "main", docking));
		this.addItem(ActionKeys2.windowLayoutSetReview, new LayoutAction("Review Perspective", "review", docking));
		// Tool windows; each key opens the frame of the same name the layouts use.
		this.addItem(ActionKeys2.windowDirectories, new OpenPanelAction("directories", docking));
		this.addItem(ActionKeys2.windowFiles, new OpenPanelAction("files", docking));
		this.addItem(ActionKeys2.windowOutput, new OpenPanelAction("output", docking));
		this.addItem(ActionKeys2.windowChanges, new OpenPanelAction("changes", docking));
		this.addItem(ActionKeys2.windowPushableCommits, new OpenPanelAction("pushableCommits", docking));
		// The commit message panel's id comes from ItemSourceBase.FRAME_ID, while the other panels
		// use literal ids.
		this.addItem(ActionKeys2.windowCommitMessage, new OpenPanelAction(ItemSourceBase.FRAME_ID, docking));
		this.addItem(ActionKeys2.windowLayoutReset, new ResetLayoutAction(docking));
		this.addItem(ActionKeys2.windowMaximizeRestore, docking.createDockAction());
		// Called once, after the last addItem.
		this.register();
	}

	/** Opens a mail to support with the system details, where the platform can. */
	private static final class FeedbackAction extends Action3 {
		/**
		 * Supplies both availability and the action itself.
		 */
		private final SupportDialog support;

		FeedbackAction(SupportDialog support) {
			this.support = support;
		}

		/**
		 * The item is available only while the base class allows it and the support dialog reports
		 * itself enabled.
		 */
		protected boolean isAvailable() {
			return super.isAvailable() && this.support.isEnabled();
		}

		public void execute() {
			this.support.open();
		}
	}

	/** Switches the docked frames to a perspective's layout (layouts/NAME.ilayout). */
	private static final class LayoutAction extends Action3 {
		/**
		 * Layout name handed to the docking controller on each execute.
		 */
		private final String layout;
		private final DockingController docking;

		LayoutAction(String label, String layout, DockingController docking) {
			super(label);
			this.layout = layout;
			this.docking = docking;
		}

		public void execute() {
			this.docking.switchLayout(this.layout);
		}
	}

	/** Moves the focus into the file filter field. */
	private static final class FilterFocusAction extends Action3 {
		private final FindObjectEditor filterField;

		FilterFocusAction(FindObjectEditor filterField) {
			this.filterField = filterField;
		}

		public void execute() {
			this.filterField.focusTextField();
		}
	}

	/** Selects the listed files with changes to commit: all but the unchanged and the ignored ones. */
	private static final class SelectCommittableAction extends BaseModelAction {
		private final TableModel tableModel;

		SelectCommittableAction(ChangesModel model, TableModel tableModel) {
			super(model);
			this.tableModel = tableModel;
			// Registering with the model lets isEnabledFor run again when the model changes.
			model.register(this);
		}

		protected void perform(Object model) {
			// A raw list, filled in table order and handed to the table selection as is.
			java.util.List files = new java.util.ArrayList();
			for (Object item : this.tableModel.getItems()) {
				ChangeEntry2 file = (ChangeEntry2) item;
				FileKind kind = file.getFileKind();
				// An ignored file is always skipped, and a tracked file is skipped when its change
				// type is unchanged. A file of an untracked kind stays even with an unchanged
				// type, and so does a tracked modified file.
				if (kind != FileKind.ignored && !(FileKind.isTracked(kind) && file.getChangeType() == ChangeType3.unchanged)) {
					files.add(file);
				}
			}
			// This replaces the table's selection with the collected files. With no match, the
			// list passed is empty.
			TableSelection.selectItems(this.tableModel.getTable(), files);
		}

		protected boolean isEnabledFor(Object model) {
			// The action is disabled while the files table lists nothing.
			return super.isEnabledFor(model) && !this.tableModel.getItems().isEmpty();
		}
	}

	/** Selects the directory of the selected file in the directory tree. */
	private static final class SelectDirectoryAction extends BaseModelAction {
		private final ProjectTreeView treeView;

		SelectDirectoryAction(ChangesModel model, ProjectTreeView treeView) {
			super(model);
			this.treeView = treeView;
			model.register(this);
		}

		protected void perform(Object model) {
			// perform takes the first selected file, relying on isEnabledFor to allow only a
			// single selection.
			this.treeView.selectDirectory((ChangeEntry2) ((ChangesModel) model).getFileSelection().getFiles().get(0));
		}

		protected boolean isEnabledFor(Object model) {
			return super.isEnabledFor(model) && ((ChangesModel) model).getFileSelection().isSingleSelection();
		}
	}

	/**
	 * Show Changes (the selected file's version in HEAD or the index, as the preview mode picks it,
	 * against the working tree; a version without the file is empty), or without preview settings
	 * Compare Two Files (the working tree versions of the two selected files).
	 */
	private static final class CompareChangesAction extends BaseModelAction {
		private final ActionContext context;
		private final ComparisonViewFactory factory;
		@Nullable
		private final ComparePreviewSettings preview;

		CompareChangesAction(ChangesModel model, ActionContext context, ComparisonViewFactory factory, @Nullable ComparePreviewSettings preview) {
			super(model);
			this.context = context;
			this.factory = factory;
			this.preview = preview;
			model.register(this);
		}

		/**
		 * Any selected item that is not a ChangeEntry2 disables the action before the count is
		 * checked. With preview settings exactly one file is needed, without them exactly two. For
		 * example, two files selected with preview null enables the action.
		 */
		protected boolean isEnabledFor(Object model) {
			java.util.List files = ((ChangesModel) model).getFileSelection().getFiles();
			for (Object file : files) {
				if (!(file instanceof ChangeEntry2)) {
					return false;
				}
			}
			return super.isEnabledFor(model) && files.size() == (this.preview != null ? 1 : 2);
		}

		protected void perform(Object model) {
			java.util.List files = ((ChangesModel) model).getFileSelection().getFiles();
			ChangeEntry2 file = (ChangeEntry2) files.get(0);
			if (this.preview == null) {
				// Two-file mode compares the working tree views of the first and second selected
				// files, then returns.
				this.context.getCommandHost().run(new WorkingTreeComparison(file.getRepoView(false), ((ChangeEntry2) files.get(1)).getRepoView(false), this.factory));
				return;
			}
			String mode = this.preview.getMode();
			WorkingTreeDetails details = file.getWorkingTreeDetails();
			// && binds tighter than ||, so index is true for the index-vs-working-tree mode or for
			// automatic mode with no details or changed content. For example, automatic with
			// details reporting unchanged content gives false, and so do both HEAD modes.
			boolean index = ComparePreviewSettings.MODE_INDEX_WORKING_TREE.equals(mode)
				|| ComparePreviewSettings.MODE_AUTOMATIC.equals(mode) && (details == null || details.isContentChanged());
			ChangeType3 type = file.getChangeType();
			// With index true, a removed file is missing; with index false, an added or
			// intent-to-add file is. A null type is always missing. For example, an added file in
			// HEAD vs. Working Tree mode gives index false and missing true.
			boolean missing = type == null || (index ? type == ChangeType3.removed : type == ChangeType3.added || type == ChangeType3.intentToAdd);
			// A missing file passes null instead of a tree state. Otherwise index picks
			// TreeState.INDEX and no index picks TreeState.WORKING.
			this.context.getCommandHost().run(new WorkingTreeComparison(file.getRepoView(false), missing ? null : index ? TreeState.INDEX : TreeState.WORKING, this.factory));
		}
	}

	/**
	 * Shows the popup menu of the selected files below the first of them, or else that of the
	 * selected directories below the first of those, as a right click on them does.
	 */
	private static final class ChangesMenuAction extends BaseModelAction {
		private final ProjectFrame frame;

		ChangesMenuAction(ProjectFrame frame) {
			super(frame.changesModel);
			this.frame = frame;
			frame.changesModel.register(this);
		}

		protected boolean isEnabledFor(Object model) {
			ChangesModel changes = (ChangesModel) model;
			// The action is enabled when any files are selected or at least one directory is.
			return super.isEnabledFor(model) && (changes.getFileSelection().hasFiles() || !changes.getDirectorySelection().getSelectedDirectories().isEmpty());
		}

		protected void perform(Object model) {
			java.awt.Rectangle bounds;
			javax.swing.JComponent view;
			javax.swing.JPopupMenu menu;
			// Selected files take precedence; the directory menu is used only when no file is
			// selected.
			if (((ChangesModel) model).getFileSelection().hasFiles()) {
				DataTable table = this.frame.tableModel.getTable();
				// The anchor is the first cell of the lowest selected table row.
				bounds = table.getCellRect(table.getSelectionModel().getMinSelectionIndex(), 0, true);
				view = table;
				menu = this.frame.menuManager.createPopupSupplier().getPopupMenu2();
			} else {
				TreeView tree = this.frame.directoryTree.getTreeView();
				// The anchor is the bounds of the lowest selected tree row.
				bounds = tree.getRowBounds(tree.getMinSelectionRow());
				view = tree;
				menu = this.frame.menuManager.createMenuSupplier().getPopupMenu2();
			}
			// The menu opens at the anchor's left edge, just below its bottom (y plus height).
			menu.show(view, bounds.x, bounds.y + bounds.height);
		}
	}

	/** Shows the project chooser; the chosen projects open in this window while it is empty, else in new ones. */
	private static final class OpenProjectsAction extends Action3 {
		private final ProjectOpener2 windows;
		private final ProjectFrame frame;

		OpenProjectsAction(ProjectOpener2 windows, ProjectFrame frame) {
			// The label is "Open" passed through DialogStrings.withEllipsis.
			super(DialogStrings.withEllipsis("Open"));
			this.windows = windows;
			this.frame = frame;
		}

		public void execute() {
			this.windows.restoreRepositories(this.frame);
		}
	}

	/** A changed view flag scans the shown working trees again and lists the files again, so they follow it. */
	private static final class ViewFlags implements FlagSettings {
		private final ProjectFrame frame;

		ViewFlags(ProjectFrame frame) {
			this.frame = frame;
		}

		@NotNull
		public ViewContext getContext() {
			return this.frame.directoryTree;
		}

		/**
		 * When the directory tree has no model yet, the changed flag takes effect at no rescan.
		 * Otherwise all trees are refreshed on the frame's refresh thread, and the same model is
		 * set on the tree view again.
		 */
		public void commit() {
			ChangeTreeModel model = this.frame.directoryTree.getTreeModel();
			if (model != null) {
				model.refreshAll(this.frame.refreshThread);
				this.frame.treeView.setModel(model);
			}
		}
	}

	/**
	 * The log, merge, rebase and reset dialogs of the project window: the program's date format and
	 * dialog bounds, and the settings and views of each repository.
	 */
	private static final class RepositoryDialogs implements LogContext, MergeFactory, ResetDialogFactory, RepositoryContext2 {
		private final AppContext context;
		private final RepoSource repositories;
		private final RepositoryDataProvider views;
		/**
		 * One cache per instance, and the constructor builds one instance per window, so that
		 * window's dialogs share it.
		 */
		private final LogGraphCache graphCache = new LogGraphCache();

		RepositoryDialogs(AppContext context, RepoSource repositories) {
			this.context = context;
			this.repositories = repositories;
			this.views = new RepositoryDataProvider(context);
		}

		/**
		 * The date format comes from the application context's frame.
		 */
		public DateFormatProvider getDateSettings() {
			return this.context.getFrame();
		}

		public RepoSource getPreferences() {
			return this.repositories;
		}

		public LogGraphCache getGraphCache() {
			return this.graphCache;
		}

		public Attributes getRefTools() {
			return this.context.getGraphModel();
		}

		/** The bounds of the branch chooser. */
		public WindowState getModel() {
			// Read from the dialog settings each time, so later changes to the stored bounds are
			// seen.
			return this.context.getEnvironment().getSettingsDoc().getDialogSettings().getDialogBounds();
		}

		public CommitView createView(PathResolver2 repository) {
			return this.views.createView(repository);
		}

		public TableUiSettings getView() {
			return this.views.getView();
		}

		public MergeOptions createOptions(PathResolver2 repository) {
			// Merge options are looked up per repository through the application context on each
			// call.
			return this.context.get(repository).getMergeOptions();
		}

		public WindowState getUiFactory() {
			return this.context.getEnvironment().getSettingsDoc().getDialogSettings().getMergeDialog();
		}

		public ResetModel getModel(PathResolver2 repository) {
			return this.context.get(repository).getResetModel();
		}

		/** The reset dialog chooses a commit as the merge dialog does, and shares its bounds. */
		public WindowState getDialogOptions() {
			// Delegates to getUiFactory, so both dialogs read the same merge dialog bounds.
			return this.getUiFactory();
		}

		public DateFormatProvider getBranchList() {
			return this.getDateSettings();
		}

		public StatusFilter getStatusOptions() {
			// The commit settings from the action settings serve as the status filter.
			return this.context.getEnvironment().getSettingsDoc().getActionSettings().getCommitSettings();
		}

		public RebaseConfigurationProvider getRepositoryView() {
			return this.views;
		}
	}

	/** The action registered under key, or null. */
	public Action3 getRegistered(@NotNull ActionKey key) {
		// The lookup runs on the items the constructor added, so it finds them only once
		// construction is done.
		return this.getItems().findAction(key);
	}
}
