/*
 * Forwards insertions and removals in the text field's document to FindObjectEditor.notifyChanged,
 * which refreshes state and informs the change listener.
 */
package norterex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EditorDocumentListener implements DocumentListener {
	final FindObjectEditor editor;

	EditorDocumentListener(final FindObjectEditor editor) {
		this.editor = editor;
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		editor.notifyChanged();
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		editor.notifyChanged();
	}

	/**
	 * Attribute changes leave the text as it is, so nothing needs refreshing.
	 */
	@Override
	public void changedUpdate(final DocumentEvent e) {
	}
}
