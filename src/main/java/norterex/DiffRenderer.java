package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a diff in a two-way compare view: the view gets the diff's blocks at once, and each run
 * compares the current texts of both panes again under the comparator options, so that edits and
 * changed options are shown. A DiffRecord is given the new blocks as well, which updates its count.
 */
public final class DiffRenderer implements Runnable {

	@NotNull
	private final SearchView view;
	@NotNull
	private final DiffEntry diff;
	@NotNull
	private final BuiltinComparators comparators;
	@NotNull
	private final Attributes attributes;

	public DiffRenderer(@NotNull SearchView view, @NotNull DiffEntry diff, @NotNull BuiltinComparators comparators, @NotNull Attributes attributes) {
		this.view = view;
		this.diff = diff;
		this.comparators = comparators;
		this.attributes = attributes;
		view.setChanges(diff.getChanges());
	}

	@NotNull
	public SearchView getView() {
		return view;
	}

	public void run() {
		List<String> leftLines = linesOf(view.getPane(0).getDocument());
		List<String> rightLines = linesOf(view.getPane(1).getDocument());
		List changes = ComparisonResult.diff(leftLines, rightLines, comparators.getComparisonOptions());
		view.setChanges(changes);
		if (diff instanceof DiffRecord) {
			((DiffRecord) diff).setRanges(changes, changes);
		}
	}

	@NotNull
	private static List<String> linesOf(@NotNull SwingDocument document) {
		DiffInput input = document.getRoot();
		synchronized (input) {
			int count = input.lineCount();
			List<String> lines = new ArrayList<String>(count);
			for (int i = 0; i < count; i++) {
				lines.add(input.lineAt(i).getText());
			}
			return lines;
		}
	}
}
