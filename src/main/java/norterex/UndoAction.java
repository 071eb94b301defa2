/*
 * Text action that undoes the last edit through its UndoSupport, which binds it to shortcut plus
 * Z.
 */
package norterex;

import java.awt.event.ActionEvent;

import javax.swing.text.TextAction;

class UndoAction extends TextAction {
	final UndoSupport owner;
	
	UndoAction(UndoSupport owner, String name) {
		super(name);
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.undo();
	}
}
