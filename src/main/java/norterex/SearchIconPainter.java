/*
 * Mac search icon in fixed 16x16 coordinates. It uses one color blended from the inactive and
 * normal text colors. It draws a 7.5-unit lens, a handle toward the lower left and a three-point
 * polygon at the lower right.
 */
package norterex;

import java.awt.Color;

import javax.swing.UIManager;

class SearchIconPainter implements IconPainter {
	final FindObjectEditor editor;

	SearchIconPainter(final FindObjectEditor editor) {
		this.editor = editor;
	}

	@Override
	public void paint(final IconCanvas canvas) {
		final Color color = ColorUtils.blend(
				UIManager.getColor("TextField.inactiveForeground"),
				UIManager.getColor("TextField.foreground"),
				0.3);

		canvas.setColor(color);
		canvas.setStroke(1.8, 2, 0);

		final double lensSize = 7.5;
		canvas.drawEllipse(4, 1, lensSize, lensSize);
		canvas.drawLine(4.1, 8, 1.2, 11);

		canvas.drawPolygon(new double[]{7.4, 10.7, 11.0, 14.8, 14.8, 10.7});
	}
}
