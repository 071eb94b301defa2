package norterex;

/**
 * {@link ItemModel Item model} whose {@link #refresh} can also update the selection of its table.
 */
public abstract class SelectableTableModel extends ItemModel {
	private boolean autoSelect;

	protected SelectableTableModel() {
	}

	public abstract int findRow(int startRow, int currRow, int offset, boolean wrap);

	public final void setAutoSelect(boolean autoSelect) {
		this.autoSelect = autoSelect;
	}

	public final void refresh() {
		// Listeners see the data change first. autoSelect has effect only while a table is
		// attached.
		fireTableDataChanged();
		if (autoSelect && (getTable() != null)) {
			getTable().setSelectionUpdate(false);
		}
	}
}
