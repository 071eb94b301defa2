/*
 * Non-Mac clear icon on the 13-unit grid multiplied by scale: a 12-unit circle in the inactive
 * text color, crossed by two background-colored strokes running from 3.5 to 8.5.
 */
package norterex;

import javax.swing.UIManager;

class ScaledClearIconPainter implements IconPainter {
	final double scale;
	final FindObjectEditor owner;

	ScaledClearIconPainter(final FindObjectEditor owner, final double scale) {
		this.owner = owner;
		this.scale = scale;
	}

	@Override
	public void paint(final IconCanvas canvas) {
		canvas.setColor(UIManager.getColor("TextField.inactiveForeground"));
		canvas.fillEllipse(0 * scale, 0 * scale, 12 * scale, 12 * scale);
		canvas.setColor(UIManager.getColor("TextField.background"));
		canvas.setStroke(1.5 * scale, 2, 0);
		canvas.closePath();
		// At scale 2 the strokes span 7 to 17 pixels, inside the 24-pixel circle.
		canvas.drawLine(3.5 * scale, 8.5 * scale, 8.5 * scale, 3.5 * scale);
		canvas.drawLine(3.5 * scale, 3.5 * scale, 8.5 * scale, 8.5 * scale);
	}
}
