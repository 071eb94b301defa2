package norterex;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are items; the table showing it finds the item of each row here.
 */
public abstract class ItemModel extends AbstractTableModel
{
	/** The item shown in the given model row. */
	public abstract Object getItemAt(int row);

	/** The table this model is set on, or null while it is set on none. */
	public DataTable getTable()
	{
		// A table registers itself as listener of its model.
		final TableModelListener[] listeners = getTableModelListeners();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof DataTable)
				return (DataTable)listeners[i];
		}
		return null;
	}
}
