package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Sorts the rows of a DataTable by its columns and manages which columns it shows. The first
 * key decides, later keys break ties.
 */
public final class TableSorter implements TableState {
	/**
	 * A stored sort key: the column title and the direction.
	 */
	public interface Key {
		String getColumnName();

		boolean isDescending();
	}

	private static final class ColumnKey implements Key {
		final String columnName;
		final boolean descending;

		ColumnKey(String columnName, boolean descending) {
			this.columnName = columnName;
			this.descending = descending;
		}

		public String getColumnName() {
			return this.columnName;
		}

		public boolean isDescending() {
			return this.descending;
		}
	}

	private final DataTable table;
	private final List keys = new ArrayList();

	TableSorter(@NotNull DataTable table) {
		this.table = table;
	}

	/**
	 * The current keys, first key first.
	 */
	@NotNull
	public List getKeys() {
		return Collections.unmodifiableList(this.keys);
	}

	/**
	 * Sorts by the column titled name alone.
	 */
	public void sortBy(String name, boolean descending) {
		int column = this.table.findColumn(name);
		if (column >= 0)
			sort(column, descending);
	}

	/**
	 * Sorts by the column with model index column alone.
	 */
	public void sort(int column, boolean descending) {
		this.keys.clear();
		this.keys.add(new ColumnKey(String.valueOf(this.table.getModel().getColumnName(column)), descending));
		apply();
	}

	/**
	 * A click on a header: the column becomes the first key, reversed if it already was.
	 */
	void toggle(int column) {
		String name = this.table.getModel().getColumnName(column);
		boolean descending = false;
		for (Iterator i = this.keys.iterator(); i.hasNext(); ) {
			Key key = (Key) i.next();
			if (key.getColumnName().equals(name)) {
				descending = key == this.keys.get(0) && !key.isDescending();
				i.remove();
			}
		}
		this.keys.add(0, new ColumnKey(name, descending));
		apply();
	}

	/**
	 * Takes the keys (Key elements) and sorts.
	 */
	public void setKeys(@NotNull List keys) {
		restoreKeys(keys);
	}

	/**
	 * Takes the keys (Key elements) without sorting; the next apply or model change sorts.
	 */
	public void restoreKeys(@NotNull List keys) {
		this.keys.clear();
		for (Iterator i = keys.iterator(); i.hasNext(); ) {
			Object key = i.next();
			if (key instanceof Key)
				this.keys.add(new ColumnKey(((Key) key).getColumnName(), ((Key) key).isDescending()));
		}
	}

	/**
	 * Sorts the rows of the table's model by the keys.
	 */
	public void apply() {
		if (this.table.getModel() instanceof TableModel)
			((TableModel) this.table.getModel()).sortRows(createComparator());
		this.table.getTableHeader().repaint();
	}

	/**
	 * The row order of the keys, or null without keys.
	 */
	Comparator createComparator() {
		final List columns = new ArrayList();
		final List directions = new ArrayList();
		List items = this.table.getItems();
		for (Iterator i = this.keys.iterator(); i.hasNext(); ) {
			Key key = (Key) i.next();
			int index = this.table.findColumn(key.getColumnName());
			if (index >= 0 && index < items.size() && items.get(index) instanceof Item) {
				columns.add(items.get(index));
				directions.add(Boolean.valueOf(key.isDescending()));
			}
		}
		if (columns.isEmpty())
			return null;
		return new Comparator() {
			public int compare(Object row1, Object row2) {
				for (int i = 0; i < columns.size(); i++) {
					int diff = ((Item) columns.get(i)).compare(row1, row2, ((Boolean) directions.get(i)).booleanValue());
					if (diff != 0)
						return diff;
				}
				return 0;
			}
		};
	}

	@NotNull
	public List getVisibleNames() {
		return this.table.getVisibleColumnNames();
	}

	@NotNull
	public List getHiddenNames() {
		return this.table.getHiddenColumnNames();
	}

	public void write(@NotNull List visibleNames, @NotNull List hiddenNames) {
		this.table.showColumns(visibleNames);
	}

	public void clear() {
		this.table.resetColumns();
	}
}
