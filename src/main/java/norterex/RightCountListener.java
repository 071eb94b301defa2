/*
 * Diff record listener that writes the change count into the tracker's right label, so 2 shows as
 * 2 changes.
 */
package norterex;

class RightCountListener implements CountListener
{
	final ChangeCountTracker owner;

	RightCountListener( ChangeCountTracker owner )
	{
		this.owner = owner;
	}

	public void onCountChanged( int count )
	{
		owner.rightLabel.setText( owner.formatCount( count ) );
	}
}
