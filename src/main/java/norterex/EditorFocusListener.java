/*
 * Tracks whether the find text field has focus and refreshes the placeholder, which is shown only
 * while the field is unfocused.
 */
package norterex;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class EditorFocusListener implements FocusListener {
	final FindObjectEditor editor;

	EditorFocusListener(final FindObjectEditor editor) {
		this.editor = editor;
	}

	@Override
	public void focusGained(final FocusEvent e) {
		editor.focused = true;
		editor.updatePlaceholder();
	}

	@Override
	public void focusLost(final FocusEvent event) {
		// Temporary losses, such as when a popup opens, leave focused true, so the placeholder
		// stays hidden.
		if (event.isTemporary()) {
			return;
		}
		editor.focused = false;
		editor.updatePlaceholder();
	}
}
