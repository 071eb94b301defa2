/*
 * A panel filled with a gradient, which serves as the instruction area's background.
 */
package norterex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;
import javax.swing.UIManager;

class GradientPanel2 extends JPanel {
	final InstructionPanel owner;
	GradientPanel2(InstructionPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void paintComponent(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		Color background = UIManager.getColor(Platform.isMac() ? "text" : "window");
		Color accent = UIManager.getColor("TextField.selectionBackground");
		// The paint is built from the point (width - height, 0) to (width, height); a 400×100
		// panel starts it at x = 300. The window or text colour is blended with the selection
		// colour, 0.4 of the way on Mac and 0.1 elsewhere.
		Paint gradient = ColorUtils.createGradient(width - height, 0, background, width, height, ColorUtils.blend(background, accent, Platform.isMac() ? 0.4 : 0.1));
		((Graphics2D)g).setPaint(gradient);
		g.fillRect(0, 0, width, height);
	}
}
