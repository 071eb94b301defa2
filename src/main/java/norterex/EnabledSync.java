/*
 * Keeps one component's enabled state matching another's. On each property change it copies
 * second's enabled flag onto first, and bindEnabled registers it for "enabled" only.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

final class EnabledSync implements PropertyChangeListener {
	final JComponent first;
	final JComponent second;
	
	EnabledSync(JComponent first, JComponent second) {
		this.first = first;
		this.second = second;
	}

	public void propertyChange(PropertyChangeEvent ev) {
		first.setEnabled(second.isEnabled());
	}
}
