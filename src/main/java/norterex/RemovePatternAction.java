/*
 * Counterpart of AddPatternAction: removes the editor's current text from the pattern history. It
 * is enabled only when that text is saved there. It registers the same kinds of listeners and
 * computes its initial enabled state.
 */
package norterex;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Removes the current pattern from the recent pattern list.
 */
final class RemovePatternAction extends Action3 {
	/**
	 * Shortcut mask plus the keypad minus key.
	 */
	static final KeyStroke removeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyModifiers.SHORTCUT_MASK);

	private final FindEditor editor;

	public RemovePatternAction(final FindEditor editor, final FindObjectEditor objectEditor) {
		this.editor = editor;

		setName(DialogStrings.getRemovePattern());
		setToolTip(DialogStrings.getRemovePatternToolTip());
		setAccelerator(removeKeyStroke);

		editor.addListener(new RemovePatternStateListener(this));
		// FindObjectEditor accepts only one change listener, so this editor cannot also carry one
		// from AddPatternAction.
		objectEditor.setChangeListener(new RemovePatternChangeListener(this));
		updateEnabled();
	}

	@Override
	public void perform() {
		final FindObjectHistory history = editor.getHistory();
		final String text = editor.getText();
		if (history == null || text == null) {
			return;
		}

		// removePattern deletes every copy of the text, not just the first.
		history.removePattern(text);
		editor.updateState();
		editor.updatePlaceholder();
	}

	@Override
	protected boolean isEnabledByState() {
		if (!super.isEnabledByState()) {
			return false;
		}

		final String text = editor.getText();
		final FindObjectHistory history = editor.getHistory();
		// E.g. history ["a","b"] with text "b" enables removal; with text "c" it stays off.
		return text != null && history != null && history.getPatterns().contains(text);
	}
}
