/*
 * Saves a table's state before a data change and puts it back afterwards. applyTo records the
 * column selection's anchor and lead, the item at the lead row, and a TableSelection snapshot.
 * readFrom restores the snapshot, reselects the lead item wherever it now is, restores the column
 * interval and clears the saved state. Calls must alternate: applyTo first, then readFrom.
 */
package norterex;

import java.util.List;

import javax.swing.ListSelectionModel;

class SelectionSaver implements TableDataListener {
	private int anchorIndex;
	private int leadIndex;
	private Object leadValue;
	private List savedItems;

	public void applyTo(ListTableModel model) {
		// Calling applyTo twice without readFrom in between fails this check.
		Assertions.check(savedItems == null);
		DataTable table = model.getTable();
		if (table == null) {
			return;
		}

		ListSelectionModel lcs = table.getColumnModel().getSelectionModel();
		if (lcs != null) {
			anchorIndex = lcs.getAnchorSelectionIndex();
			leadIndex = lcs.getLeadSelectionIndex();
		} else {
			anchorIndex = leadIndex = -1;
		}

		ListSelectionModel lsm = table.getSelectionModel();
		if (lsm != null) {
			leadValue = ((ItemModel) table.getModel()).getItemAt(lsm.getLeadSelectionIndex());
		} else {
			leadValue = null;
		}

		savedItems = TableSelection.snapshot(table);
	}

	public void readFrom(ListTableModel model) {
		// When nothing was saved, e.g. the table was missing at save time, restoring does nothing.
		if (savedItems == null) {
			return;
		}

		DataTable table = model.getTable();
		TableSelection.restore(table, savedItems);

		// The lead row is found by its item, since the data change may have moved it to another
		// row.
		if (leadValue != null) {
			int i = TableSelection.indexOf((ItemModel) table.getModel(), leadValue);
			if (i >= 0) {
				TableSelection.selectRow(i, table);
			}
		}

		ListSelectionModel lcs = table.getColumnModel().getSelectionModel();
		if ((lcs != null) && (anchorIndex != -1) && (leadIndex != -1)) {
			lcs.setSelectionInterval(anchorIndex, leadIndex);
		}

		savedItems = null;
		leadValue = null;
	}
}
