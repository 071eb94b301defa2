package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * A table of items with a column of buttons beside it, one per action; a null action stands for
 * a gap. The selected rows can be moved up and down.
 */
public class ListPanel {
	private final DataTable table;
	private final PanelSource source;
	private final RowSelection selection;

	public ListPanel(@NotNull DataTable table, @NotNull PanelSource source) {
		this.table = table;
		this.source = source;
		this.selection = RowSelection.of(table);
	}

	@NotNull
	public final DataTable getTable() {
		return this.table;
	}

	@NotNull
	public final PanelSource getSource() {
		return this.source;
	}

	@NotNull
	public final RowSelection getSelection() {
		return this.selection;
	}

	/**
	 * The table in a scroll pane with the actions' buttons at its right, created in container.
	 */
	@NotNull
	public JComponent buildComponent(@NotNull List actions, @NotNull Container container) {
		JComponent panel = ComponentFactory3.addPanel(container);
		JComponent scrollPane = TableScrollPane.createSized(this.table, 5, 10, 150, 300, panel);
		List buttons = new ArrayList();
		for (Iterator i = actions.iterator(); i.hasNext(); ) {
			Action3 action = (Action3) i.next();
			buttons.add(action == null ? null : ButtonFactory.createButton(action, panel));
			if (action instanceof Command)
				this.selection.addAction((Command) action);
		}
		GridBuilder grid = new GridBuilder(panel);
		grid.addStretchColumn();
		grid.addDefaultColumnSpacing();
		grid.addFixedColumn();
		int row = 0;
		for (Iterator i = buttons.iterator(); i.hasNext(); ) {
			JButton button = (JButton) i.next();
			if (row > 0)
				grid.addDefaultRowSpacing();
			int index = grid.addRow();
			if (button != null)
				grid.placeComponent(button, index, 2);
			row++;
		}
		grid.addStretchRow();
		grid.placeComponentSpan(scrollPane, 0, 0, grid.getLastRow() + 1, 1);
		return panel;
	}

	/**
	 * Moves the selected rows by offset (-1 up, +1 down) when all of them can move, and keeps them
	 * selected.
	 */
	public void moveSelected(int offset) {
		if (!(this.table.getModel() instanceof TableModel))
			return;
		TableModel model = (TableModel) this.table.getModel();
		int[] rows = this.table.getSelectedRows();
		if (rows.length == 0 || !canMove(offset))
			return;
		List items = new ArrayList(model.getItems());
		List moved = new ArrayList();
		for (int i = 0; i < rows.length; i++)
			moved.add(items.get(this.table.convertRowIndexToModel(rows[i])));
		int first = this.table.convertRowIndexToModel(rows[0]);
		items.removeAll(moved);
		items.addAll(Math.max(0, Math.min(items.size(), first + offset)), moved);
		model.setItems(items);
		int start = items.indexOf(moved.get(0));
		this.table.getSelectionModel().setSelectionInterval(start, start + moved.size() - 1);
	}

	/**
	 * True when rows are selected and stay inside the table after moving by offset.
	 */
	public boolean canMove(int offset) {
		int[] rows = this.table.getSelectedRows();
		if (rows.length == 0)
			return false;
		int first = rows[0] + offset;
		int last = rows[rows.length - 1] + offset;
		return first >= 0 && last < this.table.getRowCount();
	}
}
