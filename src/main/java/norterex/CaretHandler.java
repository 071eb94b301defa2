package norterex;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Element;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the position listener the line and column (both counted from 0) of the caret of the
 * viewer's editor.
 */
final class CaretHandler implements CaretListener {

	@NotNull
	private final SearchViewer viewer;
	@NotNull
	private final EditorContainer editor;
	@NotNull
	private final PositionListener listener;

	CaretHandler(@NotNull SearchViewer viewer, @NotNull EditorContainer editor, @NotNull PositionListener listener) {
		this.viewer = viewer;
		this.editor = editor;
		this.listener = listener;
	}

	public void caretUpdate(CaretEvent e) {
		report(editor, e.getDot(), listener);
	}

	/** Reports the line and column of the offset in the editor's document. */
	static void report(@NotNull EditorContainer editor, int offset, @NotNull PositionListener listener) {
		Element root = editor.getDocument().getDefaultRootElement();
		int line = root.getElementIndex(offset);
		int column = offset - root.getElement(line).getStartOffset();
		listener.onPositionChanged(line, column);
	}
}
