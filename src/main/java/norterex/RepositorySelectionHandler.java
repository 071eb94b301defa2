/*
 * A refresh result for RepositoryChooser. Applying it reads the commit ids of the rows selected in
 * the table, then selects every row in the table's item list whose commit id is among them.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class RepositorySelectionHandler
		implements RefreshResult
{
	final RepositoryChooser panel;

	RepositorySelectionHandler(RepositoryChooser repositorychooser)
	{
		super();
		panel = repositorychooser;
	}

	public void apply(DialogOwner dialogowner)
	{
		if(dialogowner == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Rows without commit info add nothing, so they are never reselected.
		Set set = new ItemSet();
		for(Iterator iterator = panel.repositoryList.getSelectedElements().iterator(); iterator.hasNext();)
		{
			RowItem rowitem = (RowItem)iterator.next();
			CommitInfo2 commitinfo2 = rowitem.getCommitInfo();
			if(commitinfo2 != null)
			{
				set.add(commitinfo2.getCommitId());
			}
		}

		List list = panel.repositoryList.getItems();
		List list1 = new ArrayList();
		Iterator iterator1 = list.iterator();
		while(iterator1.hasNext())
		{
			RowItem rowitem1 = (RowItem)iterator1.next();
			CommitInfo2 commitinfo2 = rowitem1.getCommitInfo();
			if(commitinfo2 != null && set.contains(commitinfo2.getCommitId()))
			{
				list1.add(rowitem1);
			}
		}

		// The selection is replaced only when at least one row matched, so with no match the
		// current selection is kept; the table gets focus either way.
		if(list1.size() > 0)
		{
			panel.repositoryList.setSelectedElements(list1);
		}
		panel.repositoryList.requestFocus();
	}
}
