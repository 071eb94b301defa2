/*
 * Caret listener that shows both 0-based line positions as 1-based in the tracker's left label;
 * positions 0 and 4 show 1:5.
 */
package norterex;

class DiffCountListener implements PositionListener
{
	final ChangeCountTracker owner;

	DiffCountListener( ChangeCountTracker owner )
	{
		this.owner = owner;
	}

	public void onPositionChanged( int line1, int line2 )
	{
		owner.leftLabel.setText( owner.formatCounts( line1 + 1, line2 + 1 ) );
	}
}
