/*
 * Non-Mac search icon on the 13-unit grid scaled by scale. It draws a lens circle and a thicker
 * handle in the inactive text color, then a three-point polygon in the normal text color.
 */
package norterex;

import javax.swing.UIManager;

class ScaledSearchIconPainter implements IconPainter {
	final double scale;
	final FindObjectEditor owner;

	ScaledSearchIconPainter(final FindObjectEditor owner, final double scale) {
		this.owner = owner;
		this.scale = scale;
	}

	@Override
	public void paint(final IconCanvas canvas) {
		canvas.setColor(UIManager.getColor("TextField.inactiveForeground"));
		canvas.setStroke(1.5 * scale, 2, 0);

		final double lensSize = 6 * scale;
		// In grid units the lens box starts at x 3.5 and y 1 and spans 6, so at scale 2 it covers
		// pixels 7 to 19 and 2 to 14.
		canvas.drawEllipse(3.5 * scale, scale, lensSize, lensSize);
		canvas.setStroke(2.0 * scale, 2, 2);
		canvas.drawLine(3.5 * scale, 7 * scale, 1.5 * scale, 9 * scale);

		canvas.setColor(UIManager.getColor("TextField.foreground"));
		canvas.drawPolygon(new double[]{6.0 * scale, 9.0 * scale, 9.0 * scale, 12.0 * scale, 12.0 * scale, 9.0 * scale});
	}
}
