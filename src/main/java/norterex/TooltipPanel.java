package norterex;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Container for an HTML cell. tooltip holds the cell text it was created with.
 */
class TooltipPanel extends JPanel {
	final String tooltip;
	final BaseCellRenderer renderer;

	TooltipPanel(BaseCellRenderer renderer, LayoutManager manager, String tooltip) {
		super(manager);
		this.renderer = renderer;
		this.tooltip = tooltip;
	}

	// Shows the full text as tooltip when the panel is narrower than it needs to be.
	@Override
	public String getToolTipText() {
		Dimension size = getPreferredSize();
		if ((size != null) && (getWidth() < size.width)) {
			return tooltip;
		}

		return super.getToolTipText();
	}
}
