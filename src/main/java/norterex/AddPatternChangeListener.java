package norterex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Re-evaluates whether the pattern of the find field can be saved whenever the field changes.
 */
final class AddPatternChangeListener implements ChangeListener {

	private final AddPatternAction action;

	AddPatternChangeListener(AddPatternAction action) {
		this.action = action;
	}

	public void stateChanged(ChangeEvent e) {
		action.updateEnabled();
	}
}
