package norterex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Recomputes the enabled state of the remove-pattern action when the pattern list changes.
 */
final class RemovePatternChangeListener implements ChangeListener {

	private final RemovePatternAction owner;

	RemovePatternChangeListener(final RemovePatternAction owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent event) {
		owner.updateEnabled();
	}
}
