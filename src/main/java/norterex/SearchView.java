package norterex;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The panes of a compare or merge view with the blocks they show. The blocks of a two-way compare
 * are the changed blocks of its line diff (DiffChange); without a diff, the blocks of a pane are
 * the runs of lines its style model colours. The pane whose editor last had the focus is the
 * active one.
 */
public final class SearchView implements ChangeObserver {

	@NotNull
	private final List<SearchPane> panes;
	@NotNull
	private SearchPane activePane;
	@NotNull
	private List changes = Collections.EMPTY_LIST;
	private final List<Runnable> changeListeners = new ArrayList<Runnable>();

	public SearchView(@NotNull SearchPane... panes) {
		if (panes.length == 0) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.panes = Collections.unmodifiableList(Arrays.asList(panes));
		this.activePane = panes[0];
		for (final SearchPane pane : panes) {
			pane.getEditor().addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					activePane = pane;
				}
			});
		}
	}

	@NotNull
	public List<SearchPane> getPanes() {
		return panes;
	}

	@NotNull
	public SearchPane getPane(int index) {
		return panes.get(index);
	}

	@NotNull
	public SearchPane getActivePane() {
		return activePane;
	}

	@NotNull
	public EditorContainer getActiveEditor() {
		return activePane.getEditor();
	}

	/** Puts the carets at the start of the documents. */
	public void initialize() {
		for (SearchPane pane : panes) {
			pane.getEditor().initialize();
		}
	}

	/** Sets the blocks of the line diff of a two-way compare (DiffChange, in order). */
	public void setChanges(@NotNull List changes) {
		this.changes = Collections.unmodifiableList(new ArrayList(changes));
		for (SearchPane pane : panes) {
			if (pane.getHost() instanceof SearchSpec) {
				((SearchSpec) pane.getHost()).setChanges(this.changes);
			}
		}
		notifyChanged();
		for (Runnable listener : new ArrayList<Runnable>(changeListeners)) {
			listener.run();
		}
	}

	/** Runs the listener each time the blocks of the line diff are set. */
	public void addChangeListener(@NotNull Runnable listener) {
		changeListeners.add(listener);
	}

	@NotNull
	public List getChanges() {
		return changes;
	}

	public void notifyChanged() {
		for (SearchPane pane : panes) {
			pane.getEditor().refresh();
		}
	}

	/** The changed blocks of the line diff, without the equal ones. */
	@NotNull
	public List<DiffChange> getChangedBlocks() {
		List<DiffChange> result = new ArrayList<DiffChange>();
		for (Object each : changes) {
			DiffChange change = (DiffChange) each;
			if (change.isChange()) {
				result.add(change);
			}
		}
		return result;
	}

	/** Whether the pane is the left side of a two-way compare. */
	private boolean isLeft(@NotNull SearchPane pane) {
		return panes.indexOf(pane) == 0;
	}

	/** The first lines of the blocks of the pane, in order. */
	@NotNull
	public List<Integer> getBlockStarts(@NotNull SearchPane pane) {
		List<Integer> starts = new ArrayList<Integer>();
		if (panes.size() == 2 && !changes.isEmpty()) {
			boolean left = isLeft(pane);
			for (DiffChange change : getChangedBlocks()) {
				starts.add(Integer.valueOf(left ? change.getLeftOffset() : change.getRightOffset()));
			}
			return starts;
		}
		StyleModel model = pane.getHost().getModel();
		DiffInput lines = pane.getDocument().getRoot();
		synchronized (lines) {
			boolean inBlock = false;
			for (int i = 0, count = lines.lineCount(); i < count; i++) {
				boolean colored = model != null && model.getStyle(lines.lineAt(i)) != null;
				if (colored && !inBlock) {
					starts.add(Integer.valueOf(i));
				}
				inBlock = colored;
			}
		}
		return starts;
	}

	/** The first line of the next block after the line in the pane, or -1. */
	public int findNext(@NotNull SearchPane pane, int line) {
		for (Integer start : getBlockStarts(pane)) {
			if (start.intValue() > line) {
				return start.intValue();
			}
		}
		return -1;
	}

	/** The first line of the block before the block holding the line in the pane, or -1. */
	public int findPrevious(@NotNull SearchPane pane, int line) {
		int result = -1;
		for (Integer start : getBlockStarts(pane)) {
			if (start.intValue() >= line) {
				break;
			}
			result = start.intValue();
		}
		// Inside a block, the previous one is the block before it.
		if (result >= 0 && isInBlock(pane, line, result)) {
			int before = -1;
			for (Integer start : getBlockStarts(pane)) {
				if (start.intValue() >= result) {
					break;
				}
				before = start.intValue();
			}
			return before;
		}
		return result;
	}

	/** Whether the line lies in the block that starts at the start line. */
	private boolean isInBlock(@NotNull SearchPane pane, int line, int start) {
		if (panes.size() == 2 && !changes.isEmpty()) {
			boolean left = isLeft(pane);
			for (DiffChange change : getChangedBlocks()) {
				int first = left ? change.getLeftOffset() : change.getRightOffset();
				int end = left ? change.getLeftEnd() : change.getRightEnd();
				if (first == start) {
					return line < end;
				}
			}
			return false;
		}
		StyleModel model = pane.getHost().getModel();
		DiffInput lines = pane.getDocument().getRoot();
		synchronized (lines) {
			for (int i = start; i <= line && i < lines.lineCount(); i++) {
				if (model == null || model.getStyle(lines.lineAt(i)) == null) {
					return false;
				}
			}
		}
		return true;
	}

	/** The changed block of the two-way compare that holds the line of the pane, or null. */
	@Nullable
	public DiffChange findChange(@NotNull SearchPane pane, int line) {
		boolean left = isLeft(pane);
		for (DiffChange change : getChangedBlocks()) {
			int first = left ? change.getLeftOffset() : change.getRightOffset();
			int end = left ? change.getLeftEnd() : change.getRightEnd();
			if (line >= first && (line < end || first == end && line == first)) {
				return change;
			}
		}
		return null;
	}

	/**
	 * The line of the other pane of a two-way compare that matches the line of this pane: equal
	 * blocks map line by line, changed blocks map to the start of their other side.
	 */
	public int matchingLine(@NotNull SearchPane pane, int line) {
		boolean left = isLeft(pane);
		for (Object each : changes) {
			DiffChange change = (DiffChange) each;
			int first = left ? change.getLeftOffset() : change.getRightOffset();
			int end = left ? change.getLeftEnd() : change.getRightEnd();
			int otherFirst = left ? change.getRightOffset() : change.getLeftOffset();
			int otherEnd = left ? change.getRightEnd() : change.getLeftEnd();
			if (line >= first && line < end) {
				if (change.isEqual()) {
					return otherFirst + line - first;
				}
				int length = end - first;
				int otherLength = otherEnd - otherFirst;
				return otherFirst + (length == 0 ? 0 : (line - first) * otherLength / length);
			}
		}
		// Past the known blocks: keep the distance from the end of the last block.
		if (changes.isEmpty()) {
			return line;
		}
		DiffChange last = (DiffChange) changes.get(changes.size() - 1);
		int end = left ? last.getLeftEnd() : last.getRightEnd();
		int otherEnd = left ? last.getRightEnd() : last.getLeftEnd();
		return otherEnd + line - end;
	}
}
