/*
 * Paints a one-pixel bevel using brighter and darker shades of the component's background, with
 * the colour order chosen by the raised flag.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class ToneBorder implements Border {
	/**
	 * This shared instance is the only one created, and it is raised.
	 */
	private static final ToneBorder instance = new ToneBorder(true);

	public static ToneBorder getInstance() {
		return instance;
	}

	private final boolean raised;

	private ToneBorder(boolean raised) {
		this.raised = raised;
	}

	public void paintBorder(Component component, Graphics g, int x, int y,
			int width, int height) {
		Color oldColor = g.getColor();
		try {
			Color b1 = ComponentStyles.brighterBackground(component);
			Color b2 = ComponentStyles.darkerBackground(component);
			// Raised passes the brighter colour first; otherwise the two colours are swapped.
			if (raised)
				RoundedBorderPainter.paintBevel(g, x, y, width, height, b1, b2);
			else
				RoundedBorderPainter.paintBevel(g, x, y, width, height, b2, b1);
		} finally {
			g.setColor(oldColor);
		}
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(1, 1, 1, 1);
	}

	public boolean isBorderOpaque() {
		// Unlike BevelBorder, this border reports itself opaque.
		return true;
	}
}
