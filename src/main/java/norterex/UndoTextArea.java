/*
 * Text area whose setText clears the undo history afterwards, so replacing the text in code cannot
 * be undone.
 */
package norterex;

import javax.swing.JTextArea;

final class UndoTextArea extends JTextArea {
	final UndoSupport owner;
	
	UndoTextArea(UndoSupport owner) {
		this.owner = owner;
	}
	@Override
	public void setText(String t) {
		super.setText(t);
		owner.undoManager.discardAllEdits();
	}
}
