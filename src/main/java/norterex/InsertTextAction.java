/*
 * Replaces the selection in the text component of the current popup options panel with fixed text,
 * then selects a range inside the inserted text. The range is given as offsets into the text and
 * is checked when the action is built.
 */
package norterex;

import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Inserts text into the current text component and selects the given range of it.
 */
public class InsertTextAction extends Action3 {
	private final String text;
	private final int selectionStart;
	private final int selectionEnd;

	public InsertTextAction(@NotNull final String name, @NotNull final String text) {
		// The default range is empty at the text's end, leaving the caret just after the
		// insertion.
		this(name, text, text.length(), text.length());
	}

	public InsertTextAction(@NotNull final String name, @NotNull final String text, final int selectionStart,
							final int selectionEnd) {
		// The two-argument constructor passes text.length() for both bounds, so these checks must
		// accept the length itself; the rule is 0 <= start <= end <= length.
		Assertions.check(IntervalUtil.inRange(0, selectionStart, text.length()));
		Assertions.check(IntervalUtil.inRange(selectionStart, selectionEnd, text.length()));

		setName(name);
		setToolTip("");
		this.text = text;
		this.selectionStart = selectionStart;
		this.selectionEnd = selectionEnd;
	}

	@Override
	public void perform() {
		final JTextComponent component = PopupOptionsPanel.current().getTextComponent();
		// Read before replacing, because the inserted text begins at the old selection start. With
		// the selection at 5 and "()" inserted with range 1..1, the caret lands at 6, between the
		// parentheses.
		final int start = component.getSelectionStart();
		component.replaceSelection(text);
		component.select(start + selectionStart, start + selectionEnd);
		DialogLayout.refresh(component);
	}
}
