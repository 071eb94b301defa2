/*
 * Listens to a list selection and, once a change settles, updates the controls and reloads through
 * the owner's owner.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Re-evaluates the rebase dialog whenever the selected commits change.
 */
final class SelectionRefresher implements ListSelectionListener {

	final RebaseExecution owner;

	SelectionRefresher(RebaseExecution owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent event) {
		// Skips adjusting events, so a drag triggers one update.
		if (!event.getValueIsAdjusting()) {
			owner.owner.updateControls();
			owner.owner.reload();
		}
	}
}
