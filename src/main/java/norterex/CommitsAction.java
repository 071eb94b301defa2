/*
 * Base for actions that move the table selection from the selected commit to related commits;
 * subclasses choose parents or children through getCommitList. canPerform allows the action only
 * for a single selected commit with at least one related commit. perform then selects that commit
 * directly or, when there are several, asks through CommitSelectDialog. Each instance registers
 * itself with the commit selection when constructed.
 */
package norterex;

import java.util.List;

abstract class CommitsAction extends SelectionActionBase
{
	private final DateFormatProvider commitTree;
	private final DialogOwner progressContext;
	private final ListTable target;


	/**
	 * Must not return null for a non-null row, since both canPerform and perform call size() on
	 * the result.
	 */
	abstract protected List getCommitList(RowItem rowItem);


	public static CommitsAction createParentsAction(CommitSelection commitSelection, ListTable target, DateFormatProvider dateFormat, DialogOwner view)
	{
		return new ParentCommitsAction(commitSelection, target, dateFormat, view);
	}


	public static CommitsAction createChildrenAction(CommitSelection commitSelection, ListTable target, DateFormatProvider dateFormat, DialogOwner view)
	{
		return new ChildCommitsAction(commitSelection, target, dateFormat, view);
	}



	CommitsAction(CommitSelection commitSelection, ListTable target, DateFormatProvider dateFormat, DialogOwner progressContext)
	{
		super(commitSelection);
		this.target = target;
		this.commitTree = dateFormat;
		this.progressContext = progressContext;
		commitSelection.register(this);
	}


	protected final boolean canPerform(CommitSelection commitSelection)
	{
		if (commitSelection == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (!super.isSelectable(commitSelection))
			return false;

		RowItem item = commitSelection.getSingleCommit(false);
		if (item == null)
			return false;

		List commits = getCommitList(item);
		return commits.size() > 0;
	}


	protected final void perform(CommitSelection commitSelection)
	{
		if (commitSelection == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		// Relies on canPerform having found a single commit; a null item here would fail inside
		// getCommitList.
		RowItem item = commitSelection.getSingleCommit(false);
		List commits = getCommitList(item);
		// A single related commit needs no choice; for example, a commit with one parent is
		// selected at once.
		if (commits.size() == 1)
		{
			target.setSelectedElement((RowItem) commits.get(0));
			return;
		}


		// The target's resizable flag is handed to the dialog as its multiple flag.
		CommitSelectDialog dialog = new CommitSelectDialog(commits, commitTree, target.isResizable(), progressContext);
		if (!dialog.isConfirmed())
			return;

		target.setSelectedElement(dialog.getSelectedCommit());
	}
}
