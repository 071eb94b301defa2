/*
 * Supplies the selected row's parent commits to the shared CommitsAction logic, so the action
 * jumps to or offers those parents.
 */
package norterex;

import java.util.List;

final class ParentCommitsAction extends CommitsAction
{
	ParentCommitsAction(CommitSelection commitSelection, ListTable target, DateFormatProvider dateFormat, DialogOwner view)
	{
		super(commitSelection, target, dateFormat, view);
	}


	protected List getCommitList(RowItem rowItem)
	{
		
		return rowItem.getParents();
	}
}
