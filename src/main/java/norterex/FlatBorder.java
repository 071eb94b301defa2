/*
 * Draws each enabled side as a single line inside the component's bounds and reports an inset of
 * one pixel on exactly those sides, so content does not overlap a drawn line.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel lines of one color on the chosen sides (top, left, bottom, right).
 */
public final class FlatBorder extends AbstractBorder {

	private final Color color;
	private final boolean top;
	private final boolean left;
	private final boolean bottom;
	private final boolean right;

	public FlatBorder(Color color, boolean top, boolean left, boolean bottom, boolean right) {
		this.color = color;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	@Override
	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
		// A null color draws nothing, although the insets still reserve the space.
		if (color == null) {
			return;
		}
		final Color old = g.getColor();
		g.setColor(color);
		if (top) {
			// The last pixel is at width - 1: for x 0 and width 10, the line spans 0 to 9.
			g.drawLine(x, y, x + width - 1, y);
		}
		if (left) {
			g.drawLine(x, y, x, y + height - 1);
		}
		if (bottom) {
			g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		}
		if (right) {
			g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		}
		// Restores the previous color so later painting with the same Graphics is unaffected.
		g.setColor(old);
	}

	@Override
	public Insets getBorderInsets(Component component) {
		return new Insets(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0);
	}

	@Override
	public Insets getBorderInsets(Component component, Insets insets) {
		insets.set(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0);
		return insets;
	}
}
