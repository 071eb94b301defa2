/*
 * Text action that redoes the last undone edit through its UndoSupport, which binds it to shortcut
 * plus Shift+Z.
 */
package norterex;

import java.awt.event.ActionEvent;

import javax.swing.text.TextAction;

class RedoAction extends TextAction {
	final UndoSupport owner;
	
	RedoAction(UndoSupport owner, String name) {
		super(name);
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.redo();
	}
}
