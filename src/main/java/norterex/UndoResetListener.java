/*
 * Listens on an editable combo box and, after each action event, queues a task that clears that
 * box's undo history.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class UndoResetListener implements ActionListener {
	final UndoSupport owner;
	
	UndoResetListener(UndoSupport owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent ev) {
		SwingUtilities.invokeLater(new DiscardEditsTask(this));
	}
}
