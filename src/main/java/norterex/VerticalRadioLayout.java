/*
 * Stacks radio buttons in one stretching column, one row per option in list order, with default
 * padding between rows. Each row is added through the ItemGroup passed as columns. The panel is
 * added to the given container, or is standalone when the container is null.
 */
package norterex;

import java.awt.Container;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

final class VerticalRadioLayout extends RadioLayout {

	VerticalRadioLayout(String label) {
		super(label);
	}

	@Override
	public JComponent layout(List list, ItemGroup columns, Container container) {
		JComponent panel = container != null ? ComponentFactory3.addPanel(container) : new JPanel();

		boolean first = true;
		GridBuilder grid = new GridBuilder(panel);
		grid.addStretchColumn();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			RadioOption option = (RadioOption)iterator.next();

			final int row;
			if (first) {
				first = false;
				row = grid.addFixedRowInGroup(0, columns);
			} else {
				// Padding precedes every row except the first, so three options give row, padding,
				// row, padding, row.
				grid.addDefaultRowPadding();
				row = grid.addFixedRowInGroup(0, columns);
			}

			JRadioButton button = option.getButton();
			button = (JRadioButton)ComponentFactory3.attachComponent(button, panel);
			// Each button goes in column 0 of the row just added.
			grid.placeComponentFlags(button, row, 0, false, true, false, false);
		}
		return panel;
	}

}
