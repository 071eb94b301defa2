/*
 * Holds a frame rectangle grown by 2 pixels on every side of the given area and draws it as an
 * outline one pixel inside those bounds. Equality and hashing follow the bounds alone.
 */
package norterex;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A frame around a component with rounded corners.
 */

public class FrameOverlay implements Overlay
{
	public FrameOverlay( Rectangle rectangle )
	{
		// Copies the rectangle before growing it; for example (10,10,20,8) becomes (8,8,24,12).
		bounds = new Rectangle( rectangle );
		bounds.x -= 2;
		bounds.y -= 2;
		bounds.width += 4;
		bounds.height += 4;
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
		// Frames under 6 pixels tall get a plain rectangle instead of 6-pixel corner arcs.
		if ( bounds.height < 6 )
		{
			g.drawRect( bounds.x + 1, bounds.y + 1, bounds.width - 3, bounds.height - 3 );
		} else
		{
			g.drawRoundRect( bounds.x + 1, bounds.y + 1, bounds.width - 3, bounds.height - 3, 6, 6 );
		}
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
			FrameOverlay other = (FrameOverlay)obj;
			return CompareUtils2.equalsNullSafe( bounds, other.bounds );
		}
	}

	private final Rectangle bounds;
}
