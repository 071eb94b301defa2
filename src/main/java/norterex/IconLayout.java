package norterex;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * An icon of fixed size painted from layers, each holding an icon at an offset. Later layers
 * paint over earlier ones.
 */
public final class IconLayout implements Icon
{
	private final int width;
	private final int height;
	private final List<IconHolder> holders = new ArrayList<IconHolder>();

	public IconLayout(final int width, final int height)
	{
		this.width = width;
		this.height = height;
	}

	/** Adds a new, empty layer on top. */
	@NotNull
	public IconHolder createHolder()
	{
		final IconHolder holder = new IconHolder();
		holders.add(holder);
		return holder;
	}

	@NotNull
	public IconHolder getHolder()
	{
		return createHolder();
	}

	public void paintIcon(final Component c, final Graphics g, final int x, final int y)
	{
		for (final IconHolder holder : holders)
			holder.paint(c, g, x, y);
	}

	public int getIconWidth()
	{
		return width;
	}

	public int getIconHeight()
	{
		return height;
	}
}
