/*
 * Holds one optional icon, an offset and a visibility flag; add and setPosition just call setIcon
 * and setOffset.
 */
package norterex;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * One layer of an IconLayout: an icon, its offset within the layout and whether it shows.
 */
public final class IconHolder
{
	@Nullable
	private Icon icon;
	private int x;
	private int y;
	private boolean visible = true;

	IconHolder()
	{
	}

	public void setIcon(@Nullable final Icon icon)
	{
		this.icon = icon;
	}

	public void add(@Nullable final Icon icon)
	{
		setIcon(icon);
	}

	public void setOffset(final int x, final int y)
	{
		this.x = x;
		this.y = y;
	}

	public void setPosition(final int x, final int y)
	{
		setOffset(x, y);
	}

	public void setVisible(final boolean visible)
	{
		this.visible = visible;
	}

	void paint(final Component c, final Graphics g, final int x, final int y)
	{
		// Paints nothing when hidden or without an icon; otherwise adds the offset to the given
		// origin, so offset 2, 3 at 10, 5 paints at 12, 8.
		if (visible && icon != null)
			icon.paintIcon(c, g, x + this.x, y + this.y);
	}
}
