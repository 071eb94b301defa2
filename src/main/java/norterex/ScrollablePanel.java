/*
 * Panel styled like a text pane for use inside a scroll pane. It fills the viewport in a direction
 * only while the viewport is at least as large as the layout's minimum size in that direction. It
 * scrolls by a tenth of the visible extent per unit and a third per block.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

final class ScrollablePanel extends JPanel implements Scrollable {

	public ScrollablePanel() {
		setOpaque(true);
		setBackground(UIManager.getColor("TextPane.background"));
		Insets insets = UIManager.getInsets("TextPane.margin");
		// The border is added only when the look and feel defines a text pane margin.
		if (insets != null) {
			setBorder(new EmptyBorder(insets));
		}
		setFocusCycleRoot(true);
		setFocusable(true);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle rectangle, int i, int j) {
		// Example: a 300-pixel-high visible area scrolls 30 pixels per vertical unit, and
		// horizontal scrolling uses the width. Integer division makes an extent under 10 give 0.
		return (i != SwingConstants.VERTICAL ? rectangle.width : rectangle.height) / 10;
	}

	public int getScrollableBlockIncrement(Rectangle rectangle, int i, int j) {
		// Block steps use a third, so 300 pixels give 100.
		return (i != SwingConstants.VERTICAL ? rectangle.width : rectangle.height) / 3;
	}

	public boolean getScrollableTracksViewportWidth() {
		// Outside a viewport the panel never stretches. Inside one it stops tracking once the
		// viewport is narrower than the layout minimum, so the panel keeps its minimum width and
		// can scroll.
		if (getParent() instanceof JViewport) {
			return ((JViewport) getParent()).getWidth() >= getLayout().minimumLayoutSize(this).width;
		} else {
			return false;
		}
	}

	public boolean getScrollableTracksViewportHeight() {
		if (getParent() instanceof JViewport) {
			return ((JViewport) getParent()).getHeight() >= getLayout().minimumLayoutSize(this).height;
		} else {
			return false;
		}
	}
}
