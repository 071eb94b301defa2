/*
 * Menu action for one saved pattern: the pattern string is both its label and the text it puts
 * into the editor when performed.
 */
package norterex;

/**
 * Copies the recent pattern to the editor.
 */
final class RecentPatternAction extends Action3 {
	private final FindEditor editor;
	private final String pattern;

	public RecentPatternAction(final FindEditor editor, final String pattern) {
		this.editor = editor;
		this.pattern = pattern;

		setName(pattern);
	}

	@Override
	public void perform() {
		editor.setText(pattern);
	}
}
