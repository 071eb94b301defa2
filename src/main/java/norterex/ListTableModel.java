package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * List-based table model which can save the selection of its table before a data change and restore it afterwards
 * through a {@link TableDataListener}.
 */
public abstract class ListTableModel extends SelectableTableModel {
	/**
	 * Replaceable through setStateHandler.
	 */
	private TableDataListener stateHandler = new SelectionSaver();

	protected ListTableModel() {
	}

	public abstract List getItems();

	/**
	 * Changes the items of the model.
	 */
	public abstract void setItems(List items);

	public abstract int countRows();

	public final int getRowCount() {
		return countRows();
	}

	/**
	 * Call before a data change and pair it with restoreState after. SelectionSaver rejects a
	 * second save without a restore.
	 */
	public void saveState() {
		stateHandler.applyTo(this);
	}

	public void restoreState() {
		stateHandler.readFrom(this);
	}

	/**
	 * The table showing this model, whose columns the column settings apply to.
	 */
	public DataTable getColumns() {
		return getTable();
	}

	/**
	 * The selection of the table showing this model.
	 */
	public RowSelection getSelection() {
		return RowSelection.of(getTable());
	}

	public void setStateHandler(@NotNull TableDataListener handler) {
		this.stateHandler = handler;
	}
}
