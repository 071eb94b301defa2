/*
 * Maps a table row to the commit data its columns display, giving null for rows that carry no
 * commit info.
 */
package norterex;

class CommitRowConverter implements Converter
{
	final CommitSelectDialog dialog;

	CommitRowConverter(CommitSelectDialog dialog)
	{
		this.dialog = dialog;
	}


	public ChangeSpec convert(RowItem rowItem)
	{
		CommitInfo2 ci = rowItem.getCommitInfo();
		return ci != null ? ci.getData() : null;
	}


	public Object convert(Object o)
	{
		return convert((RowItem) o);
	}
}
