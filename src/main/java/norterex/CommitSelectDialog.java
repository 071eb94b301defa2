/*
 * Lists candidate commits in a sortable, searchable table and lets the user pick exactly one.
 * buildContent2 builds the table from the commit list and registers the dialog as its selection
 * listener. Each selection change re-runs updateButtons, which enables OK only when a single row
 * is selected. The table field is set only in buildContent2, so getSelectedCommit and
 * updateButtons depend on that having run.
 */
package norterex;

import java.awt.Container;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class CommitSelectDialog extends AbstractButtonPanel implements ListSelectionListener
{
	private final List commits;
	private final DateFormatProvider treeFilter;
	private final boolean multiple;
	private Table table;

	public CommitSelectDialog(List commits, DateFormatProvider treeFilter, boolean multiple, DialogOwner context)
	{
		super(context);
		if (context == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		this.commits = commits;
		this.treeFilter = treeFilter;
		this.multiple = multiple;
		setTitle("Select Commit");
		getOkAction().setText("Select");
	}


	public void valueChanged(ListSelectionEvent e)
	{
		updateButtons();
	}


	protected JComponent buildContent2(Container parent)
	{
		if (parent == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		CommitRowConverter converter = new CommitRowConverter(this);

		LogColumnModel columnModel = new LogColumnModel(converter);
		// The multiple flag only shapes the column set; the selection mode below stays single
		// either way.
		columnModel.addAllColumns(treeFilter, true, multiple);
		TableModel model = columnModel.createModel(true);
		model.setItems(commits);

		table = Table.create(model);
		columnModel.attachTable(table);

		table.sortByColumn(0, true);
		// Adds a search over the table that filters rows through the converter's commit data.
		TableSearch.show(model.getTable(), CommitTableUtil.wrapFilter(converter, model, null));

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TableSelection.configure(table, ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);


		// Double-clicking a row fires the OK action, confirming the dialog with that row.
		DoubleClickAdapter.addDoubleClickListener(table, getOkAction(), null);

		// Called once here because the listener only reacts to later changes, so OK starts
		// disabled when nothing is selected.
		updateButtons();

		TableScrollPane scrollPane = TableScrollPane.create(table, parent);
		if (scrollPane == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return scrollPane;
	}


	public RowItem getSelectedCommit()
	{
		return (RowItem) TableSelection.getSelectedElement(table);
	}


	private void updateButtons()
	{
		getOkAction().setEnabled(table.getSelectedRowCount() == 1);
	}
}
