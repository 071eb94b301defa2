/*
 * Paints a fixed 12 by 12 pixel swatch of a changeable color, starting as black, inside a dark
 * gray border.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.Icon;

final class ColorSwatchIcon
	implements Icon
{
	public int getIconWidth()
	{
		return 12;
	}

	public int getIconHeight()
	{
		return 12;
	}

	public void paintIcon( Component c, Graphics g, int x, int y )
	{
		Graphics2D g2d = (Graphics2D)g;
		Paint paint = g2d.getPaint();
		g2d.translate( x, y );
		try
		{
			g2d.setColor( Color.DARK_GRAY );
			g2d.drawRect( 0, 0, 11, 11 );
			// A missing or translucent color gets a black and white checkerboard beneath it so its
			// transparency shows; the four 5-pixel squares tile the 10 by 10 interior starting at
			// (1,1).
			if ( color == null || color.getAlpha() < 255 )
			{
				int size = 5;
				g2d.setColor( Color.BLACK );
				g2d.fillRect( 1, 1, 5, 5 );
				g2d.fillRect( 6, 6, 5, 5 );
				g2d.setColor( Color.WHITE );
				g2d.fillRect( 6, 1, 5, 5 );
				g2d.fillRect( 1, 6, 5, 5 );
			}
			if ( color != null )
			{
				g2d.setColor( color );
				g2d.fillRect( 1, 1, 10, 10 );
			}
		} finally
		{
			// Undoes the translation and restores the caller's paint even if drawing throws.
			g2d.translate( -x, -y );
			g2d.setPaint( paint );
		}
	}

	public ColorSwatchIcon()
	{
		color = Color.BLACK;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor( Color color )
	{
		this.color = color;
	}

	private Color color;
}
