/*
 * Lays out the buttons of a radio group in one grid row, left to right in list order, with default
 * spacing between neighbours. The panel is added to the given container, or is standalone when the
 * container is null.
 */
package norterex;

import java.awt.Container;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

final class HorizontalRadioLayout extends RadioLayout {

	HorizontalRadioLayout(String label) {
		super(label);
	}

	@Override
	public JComponent layout(List options, ItemGroup columns, Container container) {
		JComponent panel = container != null ? ComponentFactory3.addPanel(container) : new JPanel();

		// add a spacing in front of each button but the first one
		boolean first = true;
		GridBuilder grid = new GridBuilder(panel);
		grid.addRow();
		for (Iterator iterator = options.iterator(); iterator.hasNext();) {
			RadioOption option = (RadioOption)iterator.next();

			// Spacing goes before every button except the first, so three options give button,
			// spacing, button, spacing, button.
			if (first)
				first = false;
			else
				grid.addDefaultColumnSpacing();

			JRadioButton button = option.getButton();
			button = (JRadioButton)ComponentFactory3.attachComponent(button, panel);
			// Each button occupies row 0 in the new fixed column that addFixedColumn returns.
			grid.placeComponentFlags(button, 0, grid.addFixedColumn(), false, true, false, true);
		}

		return panel;
	}

}
