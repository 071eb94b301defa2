/*
 * Empties the editor's text field and moves focus back into it.
 */
package norterex;

class ClearTextAction extends Action3 {
	final FindObjectEditor editor;

	ClearTextAction(final FindObjectEditor editor) {
		this.editor = editor;
	}

	@Override
	public void perform() {
		editor.textField.setText(null);
		editor.focusTextField();
	}
}
