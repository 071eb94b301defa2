/*
 * Reports its preferred and minimum sizes through the older preferredSize and minimumSize methods
 * instead of the standard getter implementations.
 */
package norterex;

import java.awt.Dimension;

import javax.swing.JTextField;

final class SearchTextField extends JTextField {
	@Override
	public Dimension getPreferredSize() {
		return preferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return minimumSize();
	}
}
