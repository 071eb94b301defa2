/*
 * Action that switches the working tree of one selected repository to another branch. It runs only
 * when there is a single change and checkRepository passes. It then opens SwitchBranchDialog with
 * the stored window state. On confirmation it maps the dialog's choices onto a SwitchBranchTask,
 * which the command panel runs under the "Switch Branch" prefix.
 */
package norterex;

public final class SwitchBranchAction extends ChangesAction<ChangesModel> {
	/**
	 * Window state handed to each dialog, so its bounds are restored when it opens and saved when
	 * it closes.
	 */
	private final WindowState remoteSelector;
	private final RepoContext repoState;
	
	public SwitchBranchAction(
		ChangesModel changesModel,
		WindowState remoteSelector,
		RepoContext repoState,
		ActionContext filterProxy) {
		super(changesModel, filterProxy);
		if (changesModel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (remoteSelector == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (repoState == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (filterProxy == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		this.repoState = repoState;
		this.remoteSelector = remoteSelector;
		changesModel.addListener(this);
	}
	
	@Override
	protected boolean canRun(ChangesModel changesModel) {
		if (changesModel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (!super.canRun(changesModel))
			return false;
		
		RepositoryEntry2 repoEntry = changesModel.getSingleChange();
		if (repoEntry == null)
			return false;
		return true;
	}

	@Override
	protected void perform(ChangesModel changesModel) {
		if (changesModel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		RepositoryEntry2 repoEntry = changesModel.getSingleChange();
		assert repoEntry != null;
		DialogOwner dialogOwner = host.getDialogOwner();
		if (!checkRepository(repoEntry, BranchActionStrings.getSwitchBranchLabel(), dialogOwner))
			return;
		
		CommandPanelHost commandPanel = host.getCommandPanel();
		
		SwitchBranchDialog dialog = new SwitchBranchDialog(
			repoEntry.createView().getPathResolver(),
			repoState,
			dialogOwner);
		// Set before isConfirmed, because the dialog reads the tracker in onOpened.
		dialog.setTracker(remoteSelector);
		if (!dialog.isConfirmed())
			return;
		RefName2 branch = dialog.getSelectedBranch();
		// Null unless a remote branch was picked. In that case it names the local branch to create
		// or reuse.
		RefName2 localBranch = dialog.getLocalBranchName();
		PerRepositoryCommand task = new SwitchBranchTask(
			repoEntry.createView(),
			branch,
			localBranch,
			// Merging the tracked branch: the fast-forward box (a local branch) or an existing
			// local branch for the remote one; throwing away local changes forces the checkout.
			dialog.isFastForward() || dialog.isMergeTracked(),
			dialog.isDiscardLocal(),
			dialog.isFetchRemote(),
			!dialog.isDiscardLocal(),
			dialog.getRemote());
		
		
		commandPanel.runCommand(task, new PrefixFilter("Switch Branch"));
	}
}
