/*
 * Fires the editor's change event on focus loss only when its raw text differs from the text
 * captured at the last focus gain, so a single visit to the field reports at most one change.
 */
package norterex;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusCommitListener implements FocusListener {

	final TextEditorBase editor;

	private String previousText;

	FocusCommitListener(TextEditorBase editor) {
		this.editor = editor;
	}

	public void focusGained(FocusEvent e) {
		previousText = editor.readText();
	}

	public void focusLost(FocusEvent e) {
		String text = editor.readText();
		if (!CompareUtils2.equalsNullSafe(previousText, text))
			editor.fireChanged();
	}

}
