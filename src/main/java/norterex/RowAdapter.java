/*
 * Maps a table row to its commit's data for the commit table's columns and search, giving null for
 * rows without a commit.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

class RowAdapter implements RowValueProvider<RowItem, ChangeSpec>
{
	final ListTable owner;

	RowAdapter(final ListTable owner)
	{
		this.owner = owner;
	}

	@Nullable
	public ChangeSpec getRowValue(final RowItem element)
	{
		final CommitInfo2 commit = element.getCommit();
		return commit != null ? commit.getData() : null;
	}
}
