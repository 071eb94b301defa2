/*
 * Limits a table's column layout to the titles of the given items: the visible and hidden names
 * are the table's own lists filtered to those titles, write shows the visible names and clear
 * resets the columns.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The column layout of a table limited to the given column items.
 */
public final class ItemView implements TableState {
	private final List items;
	private final DataTable table;

	public ItemView(@NotNull List items, @NotNull DataTable table) {
		this.items = new ArrayList(items);
		this.table = table;
	}

	private List titles() {
		List titles = new ArrayList();
		for (Iterator i = this.items.iterator(); i.hasNext(); ) {
			Object item = i.next();
			if (item instanceof Item)
				titles.add(((Item) item).getTitle());
		}
		return titles;
	}

	@NotNull
	public List getVisibleNames() {
		List names = this.table.getVisibleColumnNames();
		// Keeps the table's order, e.g. visible A, B, C with items titled C and A gives A, C.
		names.retainAll(titles());
		return names;
	}

	@NotNull
	public List getHiddenNames() {
		List names = this.table.getHiddenColumnNames();
		names.retainAll(titles());
		return names;
	}

	public void write(@NotNull List visibleNames, @NotNull List hiddenNames) {
		this.table.showColumns(visibleNames);
	}

	public void clear() {
		this.table.resetColumns();
	}
}
