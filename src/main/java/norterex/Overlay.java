package norterex;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Both implementations here draw only inside the rectangle returned by getBounds().
 */
public interface Overlay
{
	/**
	 * Returns the bounds of the overlay.
	 *
	 * @return the bounds of the overlay
	 */

	public abstract Rectangle getBounds();

	/**
	 * Renders the overlay.
	 *
	 * @param g the graphics object to paint on
	 */

	public abstract void paint( Graphics2D g );
}
