/*
 * Undoes the changes of the single selected commit in the working tree. For a commit with fewer
 * than two parents, it asks a plain confirmation and passes no parent index. For a merge commit,
 * the user picks the parent to reverse against, and that index goes to ReverseMergeTask. Nothing
 * runs if the user cancels either dialog.
 */
package norterex;

import java.util.List;

final class ReverseMergeAction extends SelectionActionBase
{
	private final ActionContext taskContext;

	public ReverseMergeAction(CommitSelection commitSelection, ActionContext taskContext)
	{
		super(commitSelection);
		this.taskContext = taskContext;
		commitSelection.register(this);
	}

	
	protected boolean canPerform(CommitSelection commitSelection)
	{
		if (commitSelection == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (!super.isSelectable(commitSelection))
			return false;

		// Unlike the reset and rebase actions, root rows are not excluded here.
		return commitSelection.getSingleCommit(false) != null;
	}


	protected void perform(CommitSelection commitSelection)
	{
		if (commitSelection == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		
		PathResolver2 repoFile = commitSelection.getRepoFile();
		RowItem rowItem = (RowItem) Assertions.notNull(commitSelection.getSingleCommit(false));

		Integer ancestorIndex;
		List parents = rowItem.getParents();
		// A commit with no parents also takes this branch and leaves ancestorIndex null.
		if (parents.size() < 2)
		{
			if (!DialogFacade.confirm("Reverse-Merge", "Do you want to reverse-merge the selected commit?", "This will undo the changes introduced with the selected commit.", "Reverse-Merge", false, taskContext.getOwner()))
				return;

			ancestorIndex = null;
		}
		else 
		{
			ParentSelectDialog dialog = new ParentSelectDialog("Reverse-Merge", "Reverse-Merge", "Select the merge commit's parent to determine the branch for which the changes should be reverse-merged to the Working Tree.", null, "Reverse-Merge", parents, taskContext.getOwner());
			if (!dialog.isConfirmed())
				return;
			// The chosen parent's position is passed on as the ancestor index.
			ancestorIndex = dialog.getSelectedParent();
		}

		// The task receives the commit id and the optional parent index, with "Reverse-Merge" as
		// its PrefixFilter text.
		taskContext.getCommandRunner().execute(new ReverseMergeTask(repoFile, rowItem.getCommitId(), ancestorIndex), new PrefixFilter("Reverse-Merge"));
	}
}
