/*
 * Wraps a sortable, filterable Swing table of RowItem rows in a scroll pane whose column layout is
 * kept in store. createComponent must be called first. It creates the table model, the message
 * column and the sorter, and the other methods read those fields. RowAdapter turns a row into its
 * commit data for the columns and the table search. When store has no visible columns, it is
 * refilled from defaultItems.
 */
package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Styleable table showing commit objects.
 */
public final class ListTable
{
	/**
	 * Passed to the column model when columns are added and to the mouse handler.
	 */
	@NotNull private final DateFormatProvider dataSource;
	@NotNull final TableUiSettings store;
	/**
	 * Copied into store when store has no visible columns.
	 */
	@NotNull private final TableUiSettings defaultItems;
	private final boolean resizable;
	private final boolean showRowNumbers;

	/**
	 * Null until createComponent runs.
	 */
	TableModel table;
	/**
	 * The message column: its style colours the rows, and its width is set to the row height.
	 */
	private MessageColumn tableModel;
	TableSorter sorter;

	public ListTable(@NotNull final DateFormatProvider provider,
		@NotNull final TableUiSettings store,
		@NotNull final TableUiSettings defaultItems,
		final boolean resizable,
		final boolean showRowNumbers)
	{
		this.dataSource = provider;
		this.store = store;
		this.defaultItems = defaultItems;
		this.resizable = resizable;
		this.showRowNumbers = showRowNumbers;
	}

	@NotNull
	public ColorScheme2 getSelection()
	{
		return tableModel.getStyle();
	}

	public void setSelection(@NotNull final ColorScheme2 style)
	{
		tableModel.setStyle(style);
	}

	@NotNull
	public List getItems()
	{
		return table.getItems();
	}

	public void setItems(@NotNull final List items)
	{
		// Must run on the event dispatch thread. Row 0 is selected only when the table was empty
		// before, so refreshing a filled table leaves the selection alone.
		EdtRunner.assertInEdt();
		final boolean selectFirst = table.getRowCount() == 0;

		table.setItems(items);

		if (selectFirst && items.size() > 0)
			TableSelection.select(table.getTable(), 0);
	}

	@Nullable
	public RowItem getSelectedElement()
	{
		return (RowItem)TableSelection.getSelectedElement(table.getTable());
	}

	public List getSelectedElements()
	{
		return TableSelection.getSelectedElements(table.getTable());
	}

	/**
	 * The selected rows, in table order.
	 */
	public List getSelectedRows()
	{
		return getSelectedElements();
	}

	/**
	 * The row of the lead selection, or null when no row has it.
	 */
	@Nullable
	public RowItem getFocusedRow()
	{
		// The lead index is a view row, so it is range-checked against the view and converted to a
		// model row before the item is fetched; -1 means there is no lead.
		final int lead = table.getTable().getSelectionModel().getLeadSelectionIndex();
		if (lead < 0 || lead >= table.getTable().getRowCount())
			return null;
		return (RowItem)table.getItemAt(table.getTable().convertRowIndexToModel(lead));
	}

	public void setSelectedElement(final RowItem selected)
	{
		TableSelection.setSelectedElement(table.getTable(), selected);
	}

	public void setSelectedElements(final List selected)
	{
		TableSelection.setSelectedElements(table.getTable(), selected);
	}

	public JComponent getComponent()
	{
		return table.getTable();
	}

	public void addInputListener(final InputListener listener)
	{
		table.getTable().addInputListener(listener);
	}

	public void setSelectionModel2(final ListSelectionModel selectionModel)
	{
		table.getTable().setSelectionModel(selectionModel);
	}

	public TableSorter getSorter()
	{
		return sorter;
	}

	public int getLastVisibleRow()
	{
		// Takes the row under the bottom pixel of the visible area and adds one, capped at the
		// last row. If rows 0–9 are visible, the result is 10, or 9 when the table has only 10
		// rows. No row at that point gives 0, and an empty table gives -1.
		final DataTable table = this.table.getTable();
		final Rectangle visibleRect = table.getVisibleRect();
		final Point bottomPointVisibleRect = new Point(0, visibleRect.y);
		bottomPointVisibleRect.y += visibleRect.height - 1;
		final int rowUnderBottomOfVisibleRect = table.rowAtPoint(bottomPointVisibleRect);
		final int lastVisibleRow = rowUnderBottomOfVisibleRect + 1;
		return lastVisibleRow >= this.table.getRowCount() ? this.table.getRowCount() - 1 : lastVisibleRow;
	}

	public void setSingleSelection(final boolean value)
	{
		table.getTable().setSelectionMode(value ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	public boolean isResizable()
	{
		return resizable;
	}

	public JComponent createComponent(final ChangeListener listener, final Container container)
	{
		// Columns are added in this order: message column, basic columns, the optional row number
		// column, then extended columns, which receive the resizable flag.
		final RowAdapter rowProvider = new RowAdapter(this);
		tableModel = new MessageColumn();

		final LogColumnModel columnModel = new LogColumnModel(rowProvider);

		// basic columns
		columnModel.addColumn(tableModel);
		columnModel.addBasicColumns(dataSource, false);
		if (showRowNumbers)
			columnModel.addColumn(new CommitLabelColumn());
		// extended columns
		columnModel.addExtendedColumns(dataSource, resizable);

		table = columnModel.createModel(false);
		table.setRowFilter(new ReferenceFilter(this));
		final DataTable dtable = DataTable.create(table);
		columnModel.bind(dtable);

		dtable.setRowMargin(0);
		// The row height is rounded down to an even number, raised to at least 16, then increased
		// by one. A default of 17 gives 17, 19 gives 19 and 12 gives 17.
		final int height = Math.max(16, dtable.getRowHeight() / 2 * 2) + 1;
		dtable.setRowHeight(height);
		tableModel.setWidth(height);
		sorter = columnModel.createSorter(dtable);

		CommitTableMouseHandler.install(table, dataSource);
		TableSearch.show(table.getTable(), CommitTableUtil.wrapFilter(rowProvider, table, null));

		// make sure we have at least visible columns
		boolean configure = false;
		// Stored columns are replaced by the defaults only when none are visible. If the defaults
		// are also empty, the table is sorted by the message column, which keeps the graph order.
		if (store.getVisibleColumnNames().isEmpty())
		{
			store.copyFrom(defaultItems);
			configure = store.getVisibleColumnNames().isEmpty();
		}

		store.saveState(sorter);
		if (configure)
			sorter.sortBy(ColumnNames.getMessageHeader(), false);

		store.attachTo(table);
		dtable.addAncestorListener(new AncestorRemovalListener2(this));

		tableModel.addListener(new RepaintListener(this));

		final JScrollPane scrollPane = new TableScrollPane(table.getTable(), container);

		// The caller's listener hears of every viewport change, such as scrolling or resizing.
		scrollPane.setMinimumSize(new Dimension(200, 100));
		scrollPane.setPreferredSize(new Dimension(450, 250));
		scrollPane.getViewport().addChangeListener(listener);

		return scrollPane;
	}

	/**
	 * Only registers the callback as a listener on the message column; the row filter set in
	 * createComponent stays as it is.
	 */
	public void setFilter(@NotNull final ValueCallback cache)
	{
		tableModel.addListener(cache);
	}

	/** Colours the rows by the given scheme, as setSelection does. */
	public void setFilter(@NotNull final ColorScheme2 style)
	{
		setSelection(style);
	}

	public void addSelectionListener(final ListSelectionListener listener)
	{
		table.getTable().getSelectionModel().addListSelectionListener(listener);
	}

	public void addListSelectionListener(final ListSelectionListener listener)
	{
		addSelectionListener(listener);
	}

	public void addModelListener(final TableModelListener modelListener)
	{
		table.addTableModelListener(modelListener);
	}

	/**
	 * Runs the action on a double-click in the table.
	 */
	public void addKeyBinding(final Action3 action)
	{
		DoubleClickAdapter.addDoubleClickListener(table.getTable(), action, null);
	}

	public void removeKeyBinding(final Action3 action)
	{
		DoubleClickAdapter.addDoubleClickListener(table.getTable(), action);
	}

	public void requestFocus()
	{
		table.getTable().requestFocusInWindow();
	}

	public void repaint2()
	{
		table.getTable().repaint();
	}
}
