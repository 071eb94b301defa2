/*
 * Rebases the commits up to the single selected commit onto HEAD, or onto the branch selected in
 * the branch controller. canPerform requires one selected commit that is not the root row. perform
 * reads the repository's rebase configuration, asks for confirmation with branch-dependent texts,
 * and hands a RebaseToAction to the command runner. The label, question and description are
 * rebuilt from the current branch on each call. updateLabel overrides the base label with that
 * text plus an ellipsis.
 */
package norterex;


final class RebaseToHeadAction extends SelectionActionBase
{
	private final RebaseConfigurationProvider commitResolver;
	private final ActionContext taskContext;
	private final BranchController selection;

	public RebaseToHeadAction(CommitSelection commitSelection, RebaseConfigurationProvider commitResolver, ActionContext taskContext, BranchController selection)
	{
		super(commitSelection);
		if (commitSelection == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (commitResolver == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (taskContext == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (selection == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

		this.commitResolver = commitResolver;
		this.taskContext = taskContext;
		this.selection = selection;
		commitSelection.register(this);
	}


	protected void perform(CommitSelection commitSelection)
	{
		if (commitSelection == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		// Asserts the commit info exists, matching canPerform's single-commit check.
		CommitInfo2 ci = Assertions.notNull(commitSelection.getSingleCommitInfo());
		PathResolver2 repoFile = commitSelection.getRepoFile();
		DialogOwner context = taskContext.getOwner();

		// Fetched before the confirmation, so it is read even if the user declines.
		RebaseConfiguration config = commitResolver.getConfiguration(repoFile);

		if (!DialogFacade.confirm("Rebase to HEAD", getQuestion(), getDescription(), "Rebase to HEAD", false, context))
			return;


		CommitId2 rebaseCommitId = null;

		// Here the selected commit is the fourth argument and RefName2.NONE the second, the
		// reverse of RebaseHeadAction.
		ObjectRef headRef = new ObjectRef(ci.getCommitId());

		RefName2 newHeadRef = RefName2.NONE;

		int mode = 1;

		RebaseToAction rebase = new RebaseToAction(repoFile, newHeadRef, true, headRef, rebaseCommitId, config);
		// The label text is passed as a PrefixFilter alongside the command.
		taskContext.getCommandRunner().execute(rebase, new PrefixFilter(getActionLabel()));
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

		return !item.isRootRow();
	}


	public void updateLabel()
	{
		super.updateLabel();
		super.setLabelText(DialogStrings.withEllipsis(getActionLabel()));
	}


	private String getQuestion()
	{
		BranchItem2 headRef = selection.getSelectedRef();

		StringBuilder sb = new StringBuilder();

		sb.append("Should commits be rebased to ");

		// A branch labelled "feature" gives "Should commits be rebased to branch 'feature'?"; no
		// selected ref gives "Should commits be rebased to HEAD?".
		if (headRef != null)
		{
			sb.append("branch '");
			sb.append(headRef.getLabel());
			sb.append('\'');
		}
		else
			sb.append("HEAD");

		sb.append("?");

		return sb.toString();
	}


	private String getDescription()
	{
		BranchItem2 headRef = selection.getSelectedRef();

		StringBuilder sb = new StringBuilder();

		sb.append("This will apply commits up to the selected one at the ");

		if (headRef != null)
		{
			sb.append("working tree branch '");
			sb.append(headRef.getLabel());
			sb.append("' (HEAD)");
		}
		else
			sb.append("HEAD");

		// The sentence ends the same way whether a branch is selected or the text falls back to
		// plain HEAD.
		sb.append(", just like a sequence of cherry-pick & commit would do.");

		return sb.toString();
	}


	/**
	 * Gives "Rebase to HEAD (feature)" for a branch labelled "feature", and plain "Rebase to HEAD"
	 * for a ref labelled "HEAD" or none; unlike RebaseHeadAction, no trailing " to" is added.
	 */
	private String getActionLabel()
	{
		BranchItem2 headRef = selection.getSelectedRef();

		StringBuilder sb = new StringBuilder();
		sb.append("Rebase to HEAD");

		if (headRef != null)
		{
			String name = headRef.getLabel();
			if (!"HEAD".equals(name))
			{
				sb.append(" (");
				sb.append(name);
				sb.append(')');
			}
		}

		return sb.toString();
	}
}
