package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Solves the conflicts of the merge result (the merge view's third pane): a conflict is a block
 * of lines from a start marker over a separator to an end marker. Accepting the first or the
 * second side replaces the conflict at the caret with the lines of that side; previous and next
 * move the caret from conflict to conflict. The conflicts found by the selector are remembered so
 * they can be reached even after edits.
 */
public final class ConflictController {

	@NotNull
	private final MergePanel panel;
	@NotNull
	private final ConflictMarkers markers = new ConflictMarkerDetector();
	@NotNull
	private final List<Position> selected = new ArrayList<Position>();
	@NotNull
	private final Action3 acceptFirst;
	@NotNull
	private final Action3 acceptSecond;
	@NotNull
	private final Action3 previous;
	@NotNull
	private final Action3 next;

	public ConflictController(@NotNull MergePanel panel) {
		this.panel = panel;
		this.acceptFirst = new Action3("Take Left") {
			@Override
			public void perform() {
				accept(true);
			}

			@Override
			protected boolean isAvailable() {
				return super.isAvailable() && findConflict(caretLine()) != null;
			}
		};
		this.acceptSecond = new Action3("Take Right") {
			@Override
			public void perform() {
				accept(false);
			}

			@Override
			protected boolean isAvailable() {
				return super.isAvailable() && findConflict(caretLine()) != null;
			}
		};
		this.previous = new Action3("Previous Conflict") {
			@Override
			public void perform() {
				go(findStart(caretLine(), false));
			}
		};
		this.next = new Action3("Next Conflict") {
			@Override
			public void perform() {
				go(findStart(caretLine(), true));
			}
		};
		panel.getThirdEditor().addCaretListener(new javax.swing.event.CaretListener() {
			public void caretUpdate(javax.swing.event.CaretEvent e) {
				acceptFirst.refreshState();
				acceptSecond.refreshState();
			}
		});
	}

	@NotNull
	private SwingDocument result() {
		return panel.getThirdPane().getDocument();
	}

	private int caretLine() {
		return panel.getThirdPane().getCaretLine();
	}

	/** Remembers the conflict whose lines the range covers. */
	public void select(@NotNull LineRange range) {
		try {
			selected.add(result().createPosition(range.getStart().getStartOffset()));
		} catch (BadLocationException e) {
			throw new AssertionFailure(e);
		}
	}

	public void clearSelection() {
		selected.clear();
	}

	/**
	 * Shows the conflicts selected so far: the caret goes to the first of them and the result is
	 * repainted.
	 */
	public void applySelection() {
		if (!selected.isEmpty()) {
			int first = Integer.MAX_VALUE;
			for (Position position : selected) {
				first = Math.min(first, position.getOffset());
			}
			SearchPane pane = panel.getThirdPane();
			pane.getEditor().setCaretPosition(Math.min(first, pane.getDocument().getLength()));
		}
		panel.notifyChanged();
		acceptFirst.refreshState();
		acceptSecond.refreshState();
	}

	/** Whether the result still holds a conflict. */
	public boolean hasUnresolvedConflicts() {
		return findStart(-1, true) >= 0;
	}

	@NotNull
	public Action3 getAcceptFirst() {
		return acceptFirst;
	}

	@NotNull
	public Action3 getAcceptSecond() {
		return acceptSecond;
	}

	@NotNull
	public Action3 getPrevious() {
		return previous;
	}

	@NotNull
	public Action3 getNext() {
		return next;
	}

	/** Replaces the conflict at the caret with the lines of the first or the second side. */
	void accept(boolean first) {
		takeSide(panel, markers, first);
		acceptFirst.refreshState();
		acceptSecond.refreshState();
	}

	/**
	 * Replaces the conflict at the caret of the merge result with the lines of one side: those
	 * between the start marker and the separator (or a base marker) for the first side, those
	 * between the separator and the end marker for the second. Without a conflict there (the index
	 * editor's result has no markers), the changed block at the caret is taken from that side.
	 */
	static void takeSide(@NotNull MergePanel panel, @NotNull ConflictMarkers markers, boolean first) {
		SearchPane pane = panel.getThirdPane();
		SwingDocument document = pane.getDocument();
		DiffInput lines = document.getRoot();
		int[] conflict = findConflict(lines, markers, pane.getCaretLine());
		if (conflict == null) {
			takeBlock(panel, first);
			return;
		}
		int start = conflict[0];
		int separator = conflict[1];
		int end = conflict[2];
		int from = first ? start + 1 : separator + 1;
		int to = first ? separator : end;
		if (first) {
			// A diff3 conflict has the base between a "|||||||" line and the separator.
			for (int i = start + 1; i < separator; i++) {
				if (lines.lineAt(i).getText().startsWith("|||||||")) {
					to = i;
					break;
				}
			}
		}
		StringBuilder text = new StringBuilder();
		for (int i = from; i < to; i++) {
			text.append(lines.lineAt(i).getText()).append('\n');
		}
		int startOffset = lines.lineAt(start).getStartOffset();
		int endOffset = Math.min(lines.lineAt(end).getEndOffset(), document.getLength());
		try {
			document.remove(startOffset, endOffset - startOffset);
			document.insertString(startOffset, text.toString(), null);
		} catch (BadLocationException e) {
			throw new AssertionFailure(e);
		}
		pane.getEditor().setCaretPosition(Math.min(startOffset, document.getLength()));
	}

	/**
	 * Replaces the lines of the changed block (edge) at the caret of the merge result with the lines
	 * of its port in the first or the second pane; a side that did not change the block is not taken.
	 */
	private static void takeBlock(@NotNull MergePanel panel, boolean first) {
		SearchPane pane = panel.getThirdPane();
		SwingDocument document = pane.getDocument();
		DiffInput lines = document.getRoot();
		int line = pane.getCaretLine();
		DiffOptions2 node = line >= 0 && line < lines.lineCount() ? lines.lineAt(line).getOptions() : null;
		DiffPort port = node instanceof DiffEdge ? first ? ((DiffEdge) node).getFirstPort() : ((DiffEdge) node).getSecondPort() : null;
		if (port == null || port.getState() != ItemState.MODIFIED) {
			return;
		}
		SearchPane side = first ? panel.getFirstPane() : panel.getSecondPane();
		LineRange from = panel.rangeFor(side, (DiffEdge) node);
		LineRange to = panel.rangeFor(pane, (DiffEdge) node);
		try {
			int start = to.getStart().getStartOffset();
			int end = Math.min(to.getEnd().getEndOffset(), document.getLength());
			String text = "";
			if (from != null) {
				int fromStart = from.getStart().getStartOffset();
				text = side.getDocument().getText(fromStart, Math.min(from.getEnd().getEndOffset(), side.getDocument().getLength()) - fromStart);
				// The side's last line without a break still ends a line before the next result line.
				if (!text.endsWith("\n") && end < document.getLength()) {
					text += "\n";
				}
			}
			document.remove(start, end - start);
			document.insertString(start, text, null);
			pane.getEditor().setCaretPosition(Math.min(start, document.getLength()));
		} catch (BadLocationException e) {
			throw new AssertionFailure(e);
		}
	}

	@Nullable
	private int[] findConflict(int line) {
		return findConflict(result().getRoot(), markers, line);
	}

	/** The start, separator and end line of the conflict that holds the line, or null. */
	@Nullable
	static int[] findConflict(@NotNull DiffInput lines, @NotNull ConflictMarkers markers, int line) {
		synchronized (lines) {
			int count = lines.lineCount();
			if (line < 0 || line >= count) {
				return null;
			}
			int start = -1;
			for (int i = line; i >= 0; i--) {
				String text = lines.lineAt(i).getText();
				if (markers.isStartMarker(text)) {
					start = i;
					break;
				}
				if (i < line && markers.isEndMarker(text)) {
					return null;
				}
			}
			if (start < 0) {
				return null;
			}
			int separator = -1;
			for (int i = start + 1; i < count; i++) {
				String text = lines.lineAt(i).getText();
				if (markers.isStartMarker(text)) {
					return null;
				}
				if (separator < 0 && markers.isMiddleMarker(text)) {
					separator = i;
				} else if (markers.isEndMarker(text)) {
					return separator >= 0 && i >= line ? new int[] {start, separator, i} : null;
				}
			}
			return null;
		}
	}

	/** The start line of the next (or previous) conflict after (or before) the line, or -1. */
	private int findStart(int line, boolean forward) {
		DiffInput lines = result().getRoot();
		synchronized (lines) {
			int count = lines.lineCount();
			if (forward) {
				for (int i = line + 1; i < count; i++) {
					if (markers.isStartMarker(lines.lineAt(i).getText())) {
						return i;
					}
				}
			} else {
				int current = line;
				int[] conflict = findConflict(lines, markers, line);
				if (conflict != null) {
					current = conflict[0];
				}
				for (int i = current - 1; i >= 0; i--) {
					if (markers.isStartMarker(lines.lineAt(i).getText())) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	private void go(int line) {
		if (line >= 0) {
			SearchPane pane = panel.getThirdPane();
			pane.showLine(line);
			pane.getEditor().requestFocusInWindow();
		}
	}
}
