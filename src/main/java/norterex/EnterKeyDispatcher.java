/*
 * Handles an open request, such as a double-click in the files table, by running the registered
 * action bound to the Enter keystroke in the current key map. When no such action exists, it falls
 * back to the given SmartOpenTask.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.KeyStroke;

class EnterKeyDispatcher implements ActionListener {
	final SmartOpenTask dispatcher;
	final ProjectFrame frame;

	EnterKeyDispatcher(ProjectFrame frame, SmartOpenTask dispatcher) {
		this.frame = frame;
		this.dispatcher = dispatcher;
	}

	public void actionPerformed(ActionEvent event) {
		// Action bound to the Enter key, if any
		ActionKey key = this.frame.getProjectServices().getAccelerators().getKeyStrokeMap().findId(KeyStroke.getKeyStroke(10, 0));
		if (key == null) {
			this.dispatcher.actionPerformed(event);
		} else {
			Action3 action = this.frame.componentFactory.getRegistered(key);
			// A binding can name an action this window never registered, and then the default open
			// task still runs.
			if (action == null) {
				this.dispatcher.actionPerformed(event);
			} else {
				action.actionPerformed(event);
			}
		}

	}
}
