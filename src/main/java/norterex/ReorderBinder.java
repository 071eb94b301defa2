package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps an editable item list in the order of its table model, so rows moved in the table stay
 * moved when the list reloads the table.
 */
final class ReorderBinder implements TableModelListener {

	@NotNull
	private final ItemList list;

	private ReorderBinder(@NotNull ItemList list) {
		this.list = list;
	}

	public static void install(@NotNull ItemList list) {
		list.getModel().addTableModelListener(new ReorderBinder(list));
	}

	/**
	 * Takes over a new order of the same items; the list's own reloads give an equal list and
	 * change nothing.
	 */
	public void tableChanged(TableModelEvent event) {
		List rows = new ArrayList(list.getModel().getItems());
		List items = list.getItems();
		if (!(items instanceof ComparatorList) || rows.equals(items) || rows.size() != items.size()
				|| !rows.containsAll(items))
			return;
		ComparatorList ordered = (ComparatorList) items;
		ordered.getNotifier().suspend();
		try {
			ordered.clear();
			ordered.addAll(rows);
		} finally {
			ordered.getNotifier().resume();
		}
	}
}
