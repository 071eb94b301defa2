package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A DataTable with the setup calls of the dialogs' lists.
 */
public class Table extends DataTable {
	@NotNull
	public static Table create(@NotNull ListTableModel model) {
		return new Table(model);
	}

	protected Table(@NotNull ListTableModel model) {
		super(model);
	}

	/**
	 * Sets the initial sort column and direction.
	 */
	public void configure(int sortColumn, boolean descending) {
		sort(sortColumn, descending);
	}

	public void sort(int column, boolean descending) {
		getSorter().sort(column, descending);
	}

	public void sortBy(int column, boolean descending) {
		sort(column, descending);
	}

	public void sortByColumn(int column, boolean descending) {
		sort(column, descending);
	}

	/**
	 * The popup of the table.
	 */
	public void setFilter(FilterModel model) {
		setPopupProvider(model);
	}
}
