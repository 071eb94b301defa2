/*
 * A sub-frame whose first size is bounded by the screen; createFactory hands out a WindowFactory2
 * that builds it with the shared FrameGroup settings.
 */
package norterex;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public final class BoundedWindow extends SubFrame
{
	public static ViewFactoryProvider createFactory(FrameGroup settings)
	{
		return new WindowFactory2(settings);
	}

	BoundedWindow(FrameGroup settings)
	{
		super(settings);
	}

	@Override
	protected Dimension getInitialSize()
	{
		final Dimension minimumSize = super.getPreferredFrameSize();
		final Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// Three quarters of the usable screen area, using integer division: a 1366-pixel-wide area
		// gives 1366 * 3 / 4 = 1024.
		final Dimension maximumSize = new Dimension(bounds.width * 3 / 4, bounds.height * 3 / 4);
		return DialogLayout.min(minimumSize, maximumSize);
	}
}
