/*
 * Rebases HEAD, or the branch selected in the branch controller, onto the single selected commit.
 * canPerform requires one selected commit that is not the root row. perform reads the repository's
 * rebase configuration, asks for confirmation with texts built from the selected branch, and hands
 * a RebaseToAction to the command runner. The label, question and description read the selected
 * branch on every call, so they follow branch changes. updateLabel replaces the base label with
 * the computed one plus an ellipsis.
 */
package norterex;


final class RebaseHeadAction extends SelectionActionBase
{
	private final RebaseConfigurationProvider commitResolver;
	private final ActionContext taskContext;
	private final BranchController selection;

	public RebaseHeadAction(CommitSelection commitSelection, RebaseConfigurationProvider commitResolver, ActionContext taskContext, BranchController selection)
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

		// Asserts the commit info exists, matching canPerform's check for a single commit.
		CommitInfo2 ci = Assertions.notNull(commitSelection.getSingleCommitInfo());
		PathResolver2 repoFile = commitSelection.getRepoFile();
		DialogOwner context = taskContext.getOwner();

		// The configuration is read before the confirmation, so it is fetched even when the user
		// cancels.
		RebaseConfiguration config = commitResolver.getConfiguration(repoFile);

		if (!DialogFacade.confirm("Rebase HEAD to Selected Commit", getQuestion(), getDescription(), "Rebase HEAD to", false, context))
			return;


		CommitId2 rebaseCommitId = null;

		RefName2 headRef = RefName2.NONE;

		int mode = 1;

		// The selected commit goes in as the second argument and RefName2.NONE as the fourth;
		// RebaseToHeadAction passes the same pair in swapped positions.
		RebaseToAction rebase = new RebaseToAction(repoFile, new ObjectRef(ci.getCommitId()), true, headRef, rebaseCommitId, config);
		// The action label is given to the runner as a PrefixFilter, the same text shown on the
		// action.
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

		sb.append("Do you want to rebase the latest commits from the ");

		// Without a selected ref the text reads "...from the HEAD onto the selected commit?".
		if (headRef != null)
		{
			sb.append("branch '");
			sb.append(headRef.getLabel());
			sb.append('\'');
		}
		else
			sb.append("HEAD");

		sb.append(" onto the selected commit?");

		return sb.toString();
	}


	private String getDescription()
	{
		BranchItem2 headRef = selection.getSelectedRef();

		StringBuilder sb = new StringBuilder();

		sb.append("This will apply all commits from the ");

		// A selected branch labelled "feature" gives "This will apply all commits from the working
		// tree branch 'feature' (HEAD) on the selected commit."
		if (headRef != null)
		{
			sb.append("working tree branch '");
			sb.append(headRef.getLabel());
			sb.append("' (HEAD)");
		}
		else
			sb.append("HEAD");

		sb.append(" on the selected commit.");

		return sb.toString();
	}


	/**
	 * A branch labelled "feature" gives "Rebase HEAD (feature) to"; a ref labelled "HEAD", or no
	 * selected ref, gives "Rebase HEAD to".
	 */
	private String getActionLabel()
	{
		BranchItem2 headRef = selection.getSelectedRef();

		StringBuilder sb = new StringBuilder();
		sb.append("Rebase HEAD");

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

		sb.append(" to");

		return sb.toString();
	}
}
