package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the project window's actions and registers each under its key in the window's action
 * registry, which the menus, toolbars and accelerators read.
 */
final class ComponentFactory extends MenuContributor {
	/** The window's actions are contributed to no other menu group. */
	private static final MenuContributorRegistry menuGroup = new MenuContributorRegistry();

	ComponentFactory(@NotNull EntryHandler actionManager, @NotNull ProjectFrame frame, @NotNull ChangesModel changesModel, @NotNull ProgressDialog refreshHandler,
	                 @NotNull WindowContext windows, @NotNull Window2 actionRegistry, @NotNull ActionManager accelerators, @NotNull AppContext context,
	                 @NotNull SubjectFilter subjectFilter, @NotNull ViewContext2 contextAdapter, @NotNull RefreshThread refreshThread, @NotNull OutputPane outputPane,
	                 @NotNull ProjectTreeView treeView, @NotNull ProjectServices projectServices, @NotNull CommandController commandController,
	                 @NotNull ProjectSwitchMenu projectSwitchMenu, @NotNull Target jobTarget, @NotNull ViewState viewState, @NotNull DockingController docking,
	                 @NotNull ActionContext actionContext, @NotNull SvnCloneManager cloneManager, ItemBundle itemBundle) {
		super(accelerators, actionRegistry, menuGroup, context.getEnvironment().getAccelerators().getProjectAccelerators());
		DialogOwner owner = actionContext.getDialogOwner();
		// Window and application.
		this.addItem(ManagedFrame.closeCommand, frame.getCloseAction());
		this.addItem(ManagedFrame.minimizeCommand, frame.getMinimizeAction());
		if (!Platform.isMacOs()) {
			this.addItem(ActionKeys.exitAction, new QuitCommand(windows.getQuitHandler()));
		}
		this.addItem(ActionKeys2.refresh, new ReinitializeAction(commandController));
		this.addItem(ActionKeys2.clearOutput, outputPane.getClearOutputAction());
		this.addItem(ActionKeys2.stop, jobTarget.getStopAction());
		// Files.
		this.addItem(ActionKeys2.open, new OpenFilesAction(changesModel, commandController.getDispatcher(), commandController, actionContext));
		this.addItem(ActionKeys2.copyName, new NameAction(changesModel));
		this.addItem(ActionKeys2.copyPath, new FullPathAction(changesModel));
		this.addItem(ActionKeys2.copyRelativePath, new RelativePathAction(changesModel));
		this.addItem(ActionKeys2.revealInFinder, new RevealInFinderAction(changesModel, context.getGraphModel(), owner));
		this.addItem(ActionKeys2.log, new OpenLogAction(changesModel, refreshThread));
		// Submodules.
		this.addItem(ActionKeys2.submoduleUnregister, new ReconcileAction(changesModel, actionContext));
		this.addItem(ActionKeys2.submoduleReset, new SubmoduleResetAction(changesModel, actionContext));
		// Changes preview.
		this.addItem(ActionKeys2.previewRefresh, projectServices.getAction());
		this.addItem(ActionKeys2.previewIgnoreWhitespaces, projectServices.getIgnoreWhitespaceAction());
		this.addItem(ActionKeys2.previewIgnoreCaseChange, projectServices.getIgnoreCaseAction());
		this.addItem(ActionKeys2.previewNext, projectServices.createNextAction(owner));
		this.addItem(ActionKeys2.previewPrevious, projectServices.createPreviousAction(owner));
		this.addItem(ActionKeys2.previewSettings, projectServices.createSettingsAction(owner));
		// Tool windows; each key opens the frame of the same name the layouts use.
		this.addItem(ActionKeys2.windowDirectories, new OpenPanelAction("directories", docking));
		this.addItem(ActionKeys2.windowFiles, new OpenPanelAction("files", docking));
		this.addItem(ActionKeys2.windowOutput, new OpenPanelAction("output", docking));
		this.addItem(ActionKeys2.windowChanges, new OpenPanelAction("changes", docking));
		this.addItem(ActionKeys2.windowPushableCommits, new OpenPanelAction("pushableCommits", docking));
		this.addItem(ActionKeys2.windowCommitMessage, new OpenPanelAction(ItemSourceBase.FRAME_ID, docking));
		this.addItem(ActionKeys2.windowLayoutReset, new ResetLayoutAction(docking));
		this.addItem(ActionKeys2.windowMaximizeRestore, docking.createDockAction());
		this.register();
	}

	/** The action registered under key, or null. */
	public Action3 getRegistered(@NotNull ActionKey key) {
		return this.getItems().findAction(key);
	}
}
