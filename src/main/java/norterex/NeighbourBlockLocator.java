package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The view of a compare as a whole: refreshes all its panes, and finds the blocks next to the
 * caret of the active pane.
 */
public final class NeighbourBlockLocator implements ComponentProvider {

	@NotNull
	private final SearchView view;

	private NeighbourBlockLocator(@NotNull SearchView view) {
		this.view = view;
	}

	@NotNull
	public static NeighbourBlockLocator create(@NotNull SearchView view) {
		return new NeighbourBlockLocator(view);
	}

	public void notifyChanged() {
		view.notifyChanged();
	}

	public EditorContainer getActiveEditor() {
		return view.getActiveEditor();
	}

	/** The first line of the next block after the caret of the active pane, or -1. */
	public int findNext() {
		SearchPane pane = view.getActivePane();
		return view.findNext(pane, pane.getCaretLine());
	}

	/** The first line of the block before the caret of the active pane, or -1. */
	public int findPrevious() {
		SearchPane pane = view.getActivePane();
		return view.findPrevious(pane, pane.getCaretLine());
	}
}
