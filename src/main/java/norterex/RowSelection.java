package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

/**
 * The selected rows of a table as a selection commands apply to. Commands added here are updated
 * whenever the selection changes.
 */
public final class RowSelection
{
	@NotNull
	private final JTable table;
	private final List actions = new ArrayList();

	private RowSelection(@NotNull final JTable table)
	{
		this.table = table;
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(final ListSelectionEvent e)
			{
				if (!e.getValueIsAdjusting())
					updateActions();
			}
		});
	}

	@NotNull
	public static RowSelection of(@NotNull final JTable table)
	{
		return new RowSelection(table);
	}

	/** Lets the command follow this selection. */
	public void addAction(@NotNull final Command action)
	{
		actions.add(action);
		action.refreshState();
	}

	private void updateActions()
	{
		for (int i = 0; i < actions.size(); i++)
			((Command)actions.get(i)).refreshState();
	}

	public boolean isEnabled()
	{
		return table.isEnabled();
	}

	public int getSelectionCount()
	{
		return table.getSelectedRowCount();
	}

	@NotNull
	public List getSelectedValues()
	{
		return TableSelection.getSelectedItems(table);
	}

	/** The model row of the first selected row, where new items go in; -1 without selection. */
	public int getInsertIndex()
	{
		final int row = table.getSelectionModel().getMinSelectionIndex();
		return row < 0 ? -1 : table.convertRowIndexToModel(row);
	}

	public void clear()
	{
		table.clearSelection();
	}
}
