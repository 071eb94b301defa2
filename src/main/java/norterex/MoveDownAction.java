package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Moves the selected items of a list one row down. It is enabled while items are selected and the
 * bottommost of them can still move.
 */
public final class MoveDownAction extends Command {

	@NotNull
	private final List items;
	@NotNull
	private final RowSelection selection;

	public MoveDownAction(@NotNull List items, @NotNull RowSelection selection) {
		super(selection);
		this.items = items;
		this.selection = selection;
		setName("Move Down");
		selection.addAction(this);
	}

	/** The list indexes of the selected items, in ascending order. */
	@NotNull
	private List<Integer> selectedIndexes() {
		List<Integer> indexes = new ArrayList<Integer>();
		for (Object item : selection.getSelectedValues()) {
			int index = items.indexOf(item);
			if (index >= 0) {
				indexes.add(Integer.valueOf(index));
			}
		}
		Collections.sort(indexes);
		return indexes;
	}

	@Override
	protected boolean isApplicable(Object data) {
		List<Integer> indexes = selectedIndexes();
		if (indexes.isEmpty()) {
			return false;
		}
		int last = indexes.get(indexes.size() - 1).intValue();
		return last < items.size() - 1;
	}

	@Override
	public void perform() {
		List<Integer> indexes = selectedIndexes();
		if (!isApplicable(selection)) {
			return;
		}
		// From the bottom up, so an item never moves onto a selected one not yet moved.
		Collections.reverse(indexes);
		// Each selected item swaps places with its neighbour; the list reloads its table on change.
		for (Integer each : indexes) {
			int index = each.intValue();
			Object item = items.remove(index);
			items.add(index + 1, item);
		}
		refreshState();
	}
}
