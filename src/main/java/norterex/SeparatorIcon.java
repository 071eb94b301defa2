/*
 * Icon three template widths wide and one tall that draws a horizontal separator through its
 * middle, with arrowheads at both ends for the stretching variant.
 */
package norterex;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.UIManager;

class SeparatorIcon implements Icon {
	private final int size;
	private final boolean arrows;

	public SeparatorIcon(Icon iconTemplate, boolean arrows) {
        // Only the template's width is used; it sets the height and a third of the width.
        size = iconTemplate.getIconWidth();
        this.arrows = arrows;
	}

	public void paintIcon(Component component, Graphics g, int x, int y) {
		g.setColor(UIManager.getColor("textInactiveText"));
        int lineX = x;
        int lineY = y + size / 2;
        if (arrows) {
            // For size 16 this is called with x+4 and 40, leaving room for arrow tips at x and
            // x+48; g must be a Graphics2D.
            ColorUtils.drawSeparatorLine(g, lineX + size / 4, lineY, size * 5 / 2);
            Graphics2D g2d = (Graphics2D) g;
            Object originalAntiAlias = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            // The caller's antialiasing hint is saved and restored in finally, so later painting
            // is unaffected.
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            try {
                // With size 16, the wings run 3 pixels above and below the line and sit 8 pixels
                // in from each tip.
                int yTop = lineY - size / 5;
                int yBottom = lineY + size / 5;
                int leftWingX = x + size / 2;
                int rightWingX = x + 3 * size - size / 2;
                g2d.drawPolyline(new int[]{leftWingX, x, leftWingX}, new int[]{yTop, lineY, yBottom}, 3);
                g2d.drawPolyline(new int[]{rightWingX, x + 3 * size, rightWingX}, new int[]{yTop, lineY, yBottom}, 3);
            } finally {
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, originalAntiAlias);
            }
        } else
            ColorUtils.drawSeparatorLine(g, lineX, lineY, 3 * size);
	}

	public int getIconWidth() {
		return 3 * size;
	}

	public int getIconHeight() {
		return size;
	}
}
