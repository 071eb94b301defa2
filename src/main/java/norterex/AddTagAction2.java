/*
 * Action that adds a tag to the HEAD commit of one selected repository. canRun enables it only
 * when the base checks pass and the model yields a single change. perform reads that entry again
 * and lets checkRepository veto it through a dialog under the host's owner. It then packages the
 * entry, the model, the tagTarget value and the repository state into a CreateTagJob, which the
 * command panel runs.
 */
package norterex;

public final class AddTagAction2 extends ChangesAction<ChangesModel> {
	private final DateFormatProvider tagTarget;
	private final RepoContext repoState;
	
	public AddTagAction2(
		ChangesModel changesModel,
		ActionContext filterProxy,
		DateFormatProvider tagTarget,
		RepoContext repoState) {
		super(changesModel, filterProxy);
		if (changesModel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (filterProxy == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (tagTarget == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (repoState == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		
		this.tagTarget = tagTarget;
		this.repoState = repoState;
		// Registering as a listener on the model means the action is told about model changes.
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
		// perform relies on canRun having already returned true only for a non-null single change.
		assert repoEntry != null;
		
		DialogOwner dialogOwner = host.getDialogOwner();
		if (!checkRepository(repoEntry, BranchActionStrings.getAddTagLabel(), dialogOwner))
			return;
		
		CommandPanelHost commandPanel = host.getCommandPanel();
		
		CreateTagJob job = new CreateTagJob(
			repoEntry,
			changesModel,
			"Add tag to current HEAD commit",
			new BranchChooserOptions(
				repoEntry.hasSettingsEntries(),
				tagTarget),
			host,
			commandPanel,
			null,
			repoState);
		commandPanel.runJob(job);
	}
}
