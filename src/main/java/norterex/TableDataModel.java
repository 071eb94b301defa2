package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selection of a branch table for the commands working on it: the commands added here are
 * refreshed on every selection change, and all of them are disabled while the model is.
 */
class TableDataModel {
	private final DataTable table;
	private final List actions = new ArrayList();
	private boolean enabled = true;

	TableDataModel(@NotNull DataTable table) {
		this.table = table;
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting())
					refreshActions();
			}
		});
	}

	@NotNull
	public DataTable getTable() {
		return this.table;
	}

	/**
	 * The single selected item, or null with no or several rows selected.
	 */
	@Nullable
	public BranchItem getSelectedItem() {
		if (this.table.getSelectedRowCount() != 1)
			return null;
		Object item = itemAt(this.table.getSelectedRow());
		return item instanceof BranchItem ? (BranchItem) item : null;
	}

	@NotNull
	public List getSelectedItems() {
		List items = new ArrayList();
		int[] rows = this.table.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
			items.add(itemAt(rows[i]));
		return items;
	}

	private Object itemAt(int viewRow) {
		int row = this.table.convertRowIndexToModel(viewRow);
		if (this.table.getModel() instanceof TableModel)
			return ((TableModel) this.table.getModel()).getItemAt(row);
		return this.table.getModel().getValueAt(row, 0);
	}

	public void addAction(@NotNull Command action) {
		if (!this.actions.contains(action))
			this.actions.add(action);
		action.refreshState();
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		refreshActions();
	}

	public void refreshActions() {
		for (Iterator i = new ArrayList(this.actions).iterator(); i.hasNext(); )
			((Command) i.next()).refreshState();
	}
}
