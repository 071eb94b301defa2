package norterex;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The icon of a docked frame: none is shown, so it takes no space.
 */
final class FrameIcon implements Icon {

	public void paintIcon(Component component, Graphics g, int x, int y) {
	}

	public int getIconWidth() {
		return 0;
	}

	public int getIconHeight() {
		return 0;
	}
}
