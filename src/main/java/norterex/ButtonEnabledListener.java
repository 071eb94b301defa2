/*
 * Keeps a button's enabled flag in step with an Action3 by copying isEnabled to the button on any
 * property change of the action, whichever property changed.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

final class ButtonEnabledListener implements PropertyChangeListener {
	final AbstractButton button;
	final Action3 action;

	ButtonEnabledListener(final AbstractButton button, final Action3 action) {
		this.button = button;
		this.action = action;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		button.setEnabled(action.isEnabled());
	}
}
