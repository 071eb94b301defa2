/*
 * Offers the caret's current line as the default, then places the caret at the chosen line's
 * start, scrolls it into view and focuses the editor.
 */
package norterex;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import org.jetbrains.annotations.NotNull;

/**
 * Go to line: asks for a line number and moves the caret of the active editor to the start of that
 * line.
 */
public final class FindAction2 extends Action3 {

	@NotNull
	private final ComponentProvider view;
	@NotNull
	private final DialogOwner owner;

	public FindAction2(@NotNull ComponentProvider view, @NotNull DialogOwner owner) {
		this.view = view;
		this.owner = owner;
	}

	@Override
	public void perform() {
		EditorContainer editor = view.getActiveEditor();
		if (editor == null) {
			return;
		}
		Element root = editor.getDocument().getDefaultRootElement();
		// Element indexes are zero-based, so adding 1 gives the one-based line shown in the
		// dialog; a caret on the first line offers 1.
		int current = root.getElementIndex(editor.getCaretPosition()) + 1;
		Object answer = JOptionPane.showInputDialog(owner.getWindow(), "Line number (1 - " + root.getElementCount() + "):", "Go to Line", JOptionPane.QUESTION_MESSAGE, null, null, String.valueOf(current));
		if (answer == null) {
			return;
		}
		int line;
		try {
			line = Integer.parseInt(answer.toString().trim());
		} catch (NumberFormatException e) {
			// Non-numeric input only beeps and leaves the caret where it was.
			editor.getToolkit().beep();
			return;
		}
		line = IntervalUtil.clamp(1, line, root.getElementCount());
		int offset = root.getElement(line - 1).getStartOffset();
		editor.setCaretPosition(offset);
		try {
			editor.scrollToVisible(editor.modelToView(offset));
		} catch (BadLocationException e) {
			// The offset is a line start taken from the same document, so a bad location is
			// treated as an internal error.
			throw new AssertionFailure(e);
		}
		editor.requestFocusInWindow();
	}
}
