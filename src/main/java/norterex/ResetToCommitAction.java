/*
 * Resets the repository to the single selected commit. canPerform requires one selected commit
 * that is not the root row. perform shows ResetDialog2 preloaded with the repository's remembered
 * reset mode. Once confirmed, it runs a ResetCommand for that commit with the chosen mode.
 */
package norterex;


final class ResetToCommitAction extends SelectionActionBase
{
	private final FileStatusCache commitSource;
	private final ActionContext taskContext;

	public ResetToCommitAction(CommitSelection commitSelection, FileStatusCache commitSource, ActionContext taskContext)
	{
		super(commitSelection);
		if (commitSelection == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (commitSource == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (taskContext == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

		this.commitSource = commitSource;
		this.taskContext = taskContext;
		commitSelection.register(this);
	}


	protected void perform(CommitSelection commitSelection)
	{
		if (commitSelection == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		// Asserts the commit info exists, as canPerform already required a single commit.
		CommitInfo2 ci = Assertions.notNull(commitSelection.getSingleCommitInfo());
		PathResolver2 repoFile = commitSelection.getRepoFile();
		DialogOwner context = taskContext.getOwner();


		// The reset model comes from the per-repository cache, so each repository keeps its own
		// last mode across dialogs.
		ResetModel resetModel = commitSource.forRepository(repoFile).getResetModel();
		ResetDialog2 dialog = new ResetDialog2(context, resetModel);
		if (!dialog.isConfirmed())
			return;


		// The mode is read from the dialog after it has closed; the dialog's close has already
		// stored the same value in the model.
		ResetCommand cmd = new ResetCommand(false, repoFile, ci.getCommitId(), dialog.getResetMode());
		taskContext.getCommandRunner().execute(cmd, new PrefixFilter("Reset"));
	}


	protected boolean canPerform(CommitSelection commitSelection)
	{
		if (commitSelection == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (!super.isSelectable(commitSelection))
			return false;

		RowItem item = commitSelection.getSingleCommit(false);
		if (item == null)
			return false;

		// Root rows are excluded, so the action stays disabled for them.
		return !item.isRootRow();
	}
}
