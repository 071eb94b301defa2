package norterex;

import javax.swing.text.BadLocationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Applies the changed block at the caret of one editor to the other editor: the lines of the block
 * on the other side are replaced with the lines of this side. The action is part of the source
 * editor's context menu; it is enabled while the caret is in a changed block and the target can be
 * edited.
 */
final class ChangeBlockOp extends Action3 {

	@NotNull
	private final DiffPanel panel;
	@NotNull
	private final EditorContainer source;
	@NotNull
	private final EditorContainer target;
	private final boolean fromLeft;

	ChangeBlockOp(@NotNull DiffPanel panel, @NotNull EditorContainer source, @NotNull EditorContainer target, @NotNull String label, boolean fromLeft) {
		super(label);
		this.panel = panel;
		this.source = source;
		this.target = target;
		this.fromLeft = fromLeft;
		source.addCaretListener(new javax.swing.event.CaretListener() {
			public void caretUpdate(javax.swing.event.CaretEvent e) {
				refreshState();
			}
		});
	}

	@NotNull
	private SearchPane sourcePane() {
		return fromLeft ? panel.getLeftPane() : panel.getRightPane();
	}

	@Nullable
	private DiffChange currentChange() {
		// The panel builds its view after the editors' actions.
		SearchView view = panel.getDiffModel();
		if (view == null) {
			return null;
		}
		SearchPane pane = sourcePane();
		return view.findChange(pane, pane.getCaretLine());
	}

	@Override
	protected boolean isAvailable() {
		return super.isAvailable() && target.isEnabled() && target.getSwingDocument().isEditable() && currentChange() != null;
	}

	@Override
	public void perform() {
		DiffChange change = currentChange();
		if (change == null || !target.isEnabled()) {
			return;
		}
		copyBlock(panel.getDiffModel(), change, fromLeft);
		if (panel.getSettings().isFocusNextChangeAfterTakingChange()) {
			panel.getNextChangeAction().actionPerformed();
		}
	}

	/** Replaces the block's lines of the other side with its lines of the given side. */
	static void copyBlock(@NotNull SearchView view, @NotNull DiffChange change, boolean fromLeft) {
		SearchPane from = view.getPane(fromLeft ? 0 : 1);
		SearchPane to = view.getPane(fromLeft ? 1 : 0);
		int fromFirst = fromLeft ? change.getLeftOffset() : change.getRightOffset();
		int fromEnd = fromLeft ? change.getLeftEnd() : change.getRightEnd();
		int toFirst = fromLeft ? change.getRightOffset() : change.getLeftOffset();
		int toEnd = fromLeft ? change.getRightEnd() : change.getLeftEnd();
		SwingDocument source = from.getDocument();
		SwingDocument target = to.getDocument();
		try {
			int sourceStart = lineOffset(source, fromFirst);
			String text = source.getText(sourceStart, lineOffset(source, fromEnd) - sourceStart);
			int targetStart = lineOffset(target, toFirst);
			int targetEnd = lineOffset(target, toEnd);
			// A block taken to the end of a text without a final break starts a line of its own.
			if (targetStart == target.getLength() && targetStart > 0 && !"\n".equals(target.getText(targetStart - 1, 1))) {
				text = "\n" + text;
			}
			target.remove(targetStart, targetEnd - targetStart);
			target.insertString(targetStart, text, null);
			to.getEditor().setCaretPosition(Math.min(targetStart, target.getLength()));
		} catch (BadLocationException e) {
			throw new AssertionFailure(e);
		}
	}

	/** The offset where the line starts; past the last line, the end of the document. */
	private static int lineOffset(@NotNull SwingDocument document, int line) {
		DiffInput lines = document.getRoot();
		return line < lines.lineCount() ? lines.lineAt(line).getStartOffset() : document.getLength();
	}
}
