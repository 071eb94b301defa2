/*
 * Paints a one-pixel sunken frame around a component. The top and left edges are darker and the
 * bottom and right edges brighter, in shades taken from the component's background; one shared
 * instance serves every component.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class BevelBorder implements Border {
	private static final Border instance = new BevelBorder();

	public static Border getInstance() {
		return instance;
	}

	private BevelBorder() {
	}

	public void paintBorder(Component component, Graphics g, int x, int y,
			int width, int height) {
		Color oldColor = g.getColor();
		// Translating lets the lines use corner-relative coordinates. The finally block undoes
		// this and restores the colour even if drawing throws.
		g.translate(x, y);
		try {
			g.setColor(ComponentStyles.darkerBackground(component));
			ColorUtils.drawHorizontalLine(g, 1, 0, width - 2);
			ColorUtils.drawVerticalLine(g, 0, 0, height - 1);

			g.setColor(ComponentStyles.brighterBackground(component));
			ColorUtils.drawHorizontalLine(g, 1, height - 1, width - 1);
			ColorUtils.drawVerticalLine(g, width - 1, 1, height - 2);

		} finally {
			g.translate(-x, -y);
			g.setColor(oldColor);
		}
	}

	public Insets getBorderInsets(Component c) {
		// The insets run top, left, bottom, right.
		return new Insets(1, 1, 2, 2);
	}

	public boolean isBorderOpaque() {
		return false;
	}
}
