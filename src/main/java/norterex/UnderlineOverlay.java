/*
 * Describes a 3-pixel-tall box around an underline and draws the line along its middle row.
 * Equality and hashing follow the bounds.
 */
package norterex;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A line below text.
 */

public class UnderlineOverlay implements Overlay
{
	public UnderlineOverlay( int x, int y, int width )
	{
		// Pads one pixel on each side with a minimum width of 10; for example (5,20,4) gives
		// (4,19,10,3), so paint draws from x 5 to 12 at y 20.
		bounds = new Rectangle( x - 1, y - 1, Math.max( width + 2, 10 ), 3 );
	}

	/**
	 * {@inheritdoc}
	 */

	public final Rectangle getBounds()
	{
		return bounds;
	}

	/**
	 * {@inheritdoc}
	 */

	public final void paint( Graphics2D g )
	{
		g.drawLine( bounds.x + 1, bounds.y + 1, bounds.x + bounds.width - 2, bounds.y + 1 );
	}

	@Override
	public int hashCode()
	{
		return bounds.hashCode();
	}

	@Override
	public boolean equals( Object obj )
	{
		if ( obj == null || getClass() != obj.getClass() )
		{
			return false;
		} else
		{
			UnderlineOverlay other = (UnderlineOverlay)obj;
			return CompareUtils2.equalsNullSafe( bounds, other.bounds );
		}
	}

	private final Rectangle bounds;
}
