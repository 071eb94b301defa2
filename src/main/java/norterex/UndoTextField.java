/*
 * Text field whose setText clears the undo history afterwards, so replacing the text in code
 * cannot be undone.
 */
package norterex;

import javax.swing.JTextField;

final class UndoTextField extends JTextField {
	final UndoSupport owner;
	
	UndoTextField(UndoSupport owner) {
		this.owner = owner;
	}
	@Override
	public void setText(String t) {
		super.setText(t);
		owner.undoManager.discardAllEdits();
	}
}
