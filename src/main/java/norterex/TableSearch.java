/*
 * Connects type-ahead search to a DataTable. The popup asks findMatch for rows that the
 * TableRowMatcher accepts, and selectIndex selects a found row and scrolls to it. In live mode a
 * model listener re-runs the open search after every table change. Instances are created only
 * through show and stay reachable through the listeners the constructor registers.
 */
package norterex;

import java.awt.Rectangle;

import org.jetbrains.annotations.NotNull;

/**
 * Type-ahead search over the rows of a {@link DataTable}, matching rows with a {@link TableRowMatcher}.
 */
public final class TableSearch extends TypeAheadPopup {
	private final DataTable table;
	private final TableRowMatcher matcher;

	public static void show(DataTable table, TableRowMatcher matcher) {
		show(table, matcher, true);
	}

	public static void show(DataTable table, TableRowMatcher matcher, boolean isLive) {
		new TableSearch(table, matcher, isLive);
	}

	private TableSearch(@NotNull DataTable table, @NotNull TableRowMatcher matcher, boolean isLive) {
		super(table);
		this.table = table;
		this.matcher = matcher;

		if (isLive) {
			table.getModel().addTableModelListener(new TableChangeListener3(this));
		}
	}

	@Override
	protected int getSelectedIndex() {
		// No selection (-1) counts as row 0.
		return Math.max(table.getSelectedRow(), 0);
	}

	@Override
	protected void selectIndex(int row) {
		DataTable table = this.table;
		table.getSelectionModel().setSelectionInterval(row, row);

		Rectangle rect = table.getCellRect(row, 0, true);
		// The 10-pixel margin keeps neighboring rows partly in view.
		rect.grow(10, 10);
		table.scrollRectToVisible(rect);
	}

	@Override
	protected int findMatch(@NotNull String text, int row, int direction) {
		TextPredicate pred = matcher.createMatcher(text);
		int len = matcher.getRowCount();
		// Each row is tried once, starting one step from row; e.g. row 4, direction 1 and 5 rows
		// wraps to 0. With 0 rows the loop is skipped and -1 is returned.
		int i = wrapIndex(row + direction, len);
		for (int k = 0; k < len; k++) {
			if (matcher.matchesRow(pred, i)) {
				return i;
			}

			i = wrapIndex(i + direction, len);
		}

		return -1;
	}

	/**
	 * Wraps only one step past either end: -1 becomes length - 1 and length becomes 0.
	 */
	private int wrapIndex(int index, int length) {
		if (index < 0) {
			index = length - 1;
		} else if (index >= length) {
			index = 0;
		}

		return index;
	}
}
