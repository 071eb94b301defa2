package norterex;

import javax.swing.JPanel;

/**
 * The container of a merge view whose layout changes with the chosen merge layout.
 */
public final class LayoutPanel extends JPanel {

	public LayoutPanel() {
		setFocusable(false);
	}
}
