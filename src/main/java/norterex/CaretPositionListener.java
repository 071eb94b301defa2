package norterex;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the position listener the line and column (both counted from 0) of the caret of whichever
 * editor of the compare view moved it.
 */
final class CaretPositionListener implements CaretListener {

	@NotNull
	private final DiffPanel panel;
	@NotNull
	private final PositionListener listener;

	CaretPositionListener(@NotNull DiffPanel panel, @NotNull PositionListener listener) {
		this.panel = panel;
		this.listener = listener;
	}

	public void caretUpdate(CaretEvent e) {
		EditorContainer editor = (EditorContainer) e.getSource();
		// Only the editor that has the focus reports, so the other side's caret does not override it.
		if (!editor.isFocusOwner() && (editor == panel.getLeftEditor() ? panel.getRightEditor() : panel.getLeftEditor()).isFocusOwner()) {
			return;
		}
		CaretHandler.report(editor, e.getDot(), listener);
	}
}
