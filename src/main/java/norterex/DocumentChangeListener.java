/*
 * Forwards every insertion into or removal from a text document to the owning editor's
 * fireChanged; attribute-only changes, which arrive through changedUpdate, are ignored.
 */
package norterex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {

	final TextEditorBase editor;

	DocumentChangeListener(TextEditorBase editor) {
		this.editor = editor;
	}

	public void changedUpdate(DocumentEvent e) {
	}

	public void insertUpdate(DocumentEvent e) {
		editor.fireChanged();
	}

	public void removeUpdate(DocumentEvent e) {
		editor.fireChanged();
	}

}
