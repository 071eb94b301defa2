/*
 * Paints the Mac clear icon: a filled circle, blended from the inactive text color and the field
 * background, crossed by two background-colored strokes so the X looks cut out.
 */
package norterex;

import java.awt.Color;

import javax.swing.UIManager;

class ClearIconPainter implements IconPainter {
	final FindObjectEditor owner;

	ClearIconPainter(final FindObjectEditor owner) {
		this.owner = owner;
	}

	@Override
	public void paint(final IconCanvas canvas) {
		final Color color = ColorUtils.blend(
				UIManager.getColor("TextField.inactiveForeground"),
				UIManager.getColor("TextField.background"),
				0.43);

		canvas.setColor(color);
		// The 0.5 offset plus a 14.3 diameter reaches 14.8, which fits the 16x16 canvas
		// FindObjectEditor creates on the Mac.
		canvas.fillEllipse(0.5, 0.5, 14.3, 14.3);

		canvas.setColor(UIManager.getColor("TextField.background"));
		canvas.setStroke(1.2, 2, 2);
		canvas.closePath();
		canvas.drawLine(4.9, 10.3, 10.3, 4.9);
		canvas.drawLine(4.9, 4.9, 10.3, 10.3);
	}
}
