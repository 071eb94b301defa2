package norterex;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a commit column in a table whose rows are not commits: each row is looked up first and
 * the column renders and compares the result.
 */
final class ItemWrapper implements ColumnItem, TableCellRenderer {
	private final ColumnItem column;
	private final CommitLookup lookup;

	private ItemWrapper(@NotNull ColumnItem column, @NotNull CommitLookup lookup) {
		this.column = column;
		this.lookup = lookup;
	}

	@NotNull
	public static ColumnItem wrap(@NotNull ColumnItem column, @NotNull CommitLookup lookup) {
		return new ItemWrapper(column, lookup);
	}

	public ColumnItem getColumn() {
		return this.column;
	}

	public String getTitle() {
		return this.column.getTitle();
	}

	public TableCellRenderer getRenderer() {
		return this;
	}

	public int compare(Object value1, Object value2, boolean descending) {
		return this.column.compare(this.lookup.lookup(value1), this.lookup.lookup(value2), descending);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return this.column.getRenderer().getTableCellRendererComponent(table, this.lookup.lookup(value), isSelected, hasFocus, row, column);
	}

	@Override
	public String toString() {
		return this.column.getTitle();
	}
}
