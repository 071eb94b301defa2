/*
 * List selection listener that calls the panel's onSelectionChanged on every event, including
 * those fired while the selection is still adjusting.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener2 implements ListSelectionListener {
	final AbstractCommitListPanel owner;

	SelectionChangeListener2(AbstractCommitListPanel owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent event) {
		owner.onSelectionChanged();
	}
}
