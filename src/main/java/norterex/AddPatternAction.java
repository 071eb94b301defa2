/*
 * Action that saves the editor's current text as a recent pattern. It is enabled only when there
 * is text, a history exists and the text is not already saved. It registers listeners with both
 * the FindEditor and the FindObjectEditor, then computes its initial enabled state.
 */
package norterex;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Saves the current pattern to the list of recent patterns.
 */
final class AddPatternAction extends Action3 {
	/**
	 * Shortcut mask plus the keypad plus key; RemovePatternAction uses keypad minus.
	 */
	public static final KeyStroke addKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, KeyModifiers.SHORTCUT_MASK);

	private final FindEditor editor;

	public AddPatternAction(final FindEditor editor, final FindObjectEditor objectEditor) {
		this.editor = editor;

		setName(DialogStrings.getSavePattern());
		setToolTip(DialogStrings.getSavePatternToolTip());
		setAccelerator(addKeyStroke);

		editor.addListener(new AddPatternStateListener(this));
		// FindObjectEditor accepts only one change listener, so the editor passed here cannot also
		// have one from another action.
		objectEditor.setChangeListener(new AddPatternChangeListener(this));
		updateEnabled();
	}

	@Override
	public void perform() {
		final FindObjectHistory history = editor.getHistory();
		final String text = editor.getText();
		if (history == null || text == null) {
			return;
		}

		history.addPattern(text);
		// Refreshes the editor after the history changes; the text is now saved, so
		// isEnabledByState turns false for it.
		editor.updateState();
	}

	@Override
	protected boolean isEnabledByState() {
		if (!super.isEnabledByState()) {
			return false;
		}
		final String text = editor.getText();
		final FindObjectHistory history = editor.getHistory();
		// Duplicates keep the action off, e.g. history ["a","b"] with text "b" disables it.
		return text != null && history != null && !history.getPatterns().contains(text);
	}
}
