package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table model of rows given as a list and columns given as column items (Item); each cell's
 * value is the row object itself, which the column's renderer shows. Rows stay sorted by the
 * table's sort keys.
 */
public class TableModel extends ListTableModel {
	private final List columns;
	private final Set roots = new HashSet();
	private List items = new ArrayList();
	private DataTable table;

	/**
	 * autoSelect: a refresh also selects a row when none is selected.
	 */
	@NotNull
	public static TableModel create(@NotNull List columns, boolean autoSelect) {
		TableModel model = new TableModel(columns);
		model.setAutoSelect(autoSelect);
		return model;
	}

	protected TableModel(@NotNull List columns) {
		this.columns = new ArrayList(columns);
	}

	/**
	 * The column items in model order.
	 */
	@NotNull
	public List getColumnItems() {
		return Collections.unmodifiableList(this.columns);
	}

	/**
	 * Optional columns: hidden until the user shows them.
	 */
	public void addRoots(@NotNull Collection roots) {
		this.roots.addAll(roots);
		if (this.table != null)
			this.table.resetColumns();
	}

	public boolean isRoot(Object column) {
		return this.roots.contains(column);
	}

	void setTable(DataTable table) {
		this.table = table;
	}

	@Nullable
	public DataTable getTable() {
		return this.table;
	}

	@Nullable
	public DataTable getView() {
		return this.table;
	}

	public int getColumnCount() {
		return this.columns.size();
	}

	public String getColumnName(int column) {
		Object item = this.columns.get(column);
		return item instanceof Item ? ((Item) item).getTitle() : String.valueOf(item);
	}

	public Class getColumnClass(int column) {
		return Object.class;
	}

	public Object getValueAt(int row, int column) {
		return this.items.get(row);
	}

	/**
	 * The row object, or null for a row index outside the rows (such as -1 for no lead row).
	 */
	public Object getItemAt(int row) {
		return row >= 0 && row < this.items.size() ? this.items.get(row) : null;
	}

	public int countRows() {
		return this.items.size();
	}

	@NotNull
	public List getItems() {
		return Collections.unmodifiableList(this.items);
	}

	@NotNull
	public List getRows() {
		return getItems();
	}

	/**
	 * Replaces the rows; the selection is saved before and restored after.
	 */
	public void setItems(@NotNull List items) {
		saveState();
		this.items = new ArrayList(items);
		Comparator order = currentOrder();
		if (order != null)
			Collections.sort(this.items, order);
		fireTableDataChanged();
		restoreState();
	}

	public void setRows(@NotNull List rows) {
		setItems(rows);
	}

	public void addRows(@NotNull List rows) {
		List all = new ArrayList(this.items);
		all.addAll(rows);
		setItems(all);
	}

	/**
	 * The selection saving of setItems, such as a filter keeping the selected commits.
	 */
	public void setRowFilter(@NotNull TableDataListener handler) {
		setStateHandler(handler);
	}

	/**
	 * A column or other object listening to this model's changes.
	 */
	public void addListener(Object listener) {
		if (listener instanceof TableModelListener)
			addTableModelListener((TableModelListener) listener);
	}

	/**
	 * The tallest preferred cell height of the columns, or 0 when no column tells.
	 */
	public int getRowHeight() {
		int height = 0;
		for (int i = 0; i < this.columns.size(); i++) {
			Object item = this.columns.get(i);
			Object renderer = item instanceof Item ? ((Item) item).getRenderer() : item;
			if (renderer instanceof BaseCellRenderer)
				height = Math.max(height, ((BaseCellRenderer) renderer).getPreferredHeight());
		}
		return height;
	}

	/**
	 * Steps offset rows from currRow. With wrap the step goes round the ends, and coming back to
	 * startRow ends the search; without wrap, stepping past an end does. -1 when nothing is
	 * found.
	 */
	public int findRow(int startRow, int currRow, int offset, boolean wrap) {
		int count = countRows();
		if (count == 0)
			return -1;
		int row = currRow + offset;
		if (wrap)
			row = ((row % count) + count) % count;
		else if (row < 0 || row >= count)
			return -1;
		return row == startRow && currRow != startRow ? -1 : row;
	}

	/**
	 * Sorts the rows with order, keeping the selection; null keeps them as they are.
	 */
	void sortRows(@Nullable Comparator order) {
		if (order == null)
			return;
		boolean attached = this.table != null;
		if (attached)
			saveState();
		Collections.sort(this.items, order);
		if (attached) {
			fireTableDataChanged();
			restoreState();
		}
	}

	private Comparator currentOrder() {
		return this.table != null ? this.table.getSorter().createComparator() : null;
	}
}
