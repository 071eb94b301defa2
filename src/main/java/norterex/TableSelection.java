package norterex;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads and sets the selection of tables by item. The table's model must be an ItemModel; rows
 * are view rows, converted to model rows where the table is sorted.
 */
public final class TableSelection
{
	private TableSelection()
	{
	}

	private static ItemModel modelOf(final JTable table)
	{
		return (ItemModel)table.getModel();
	}

	private static Object itemAt(final JTable table, final int viewRow)
	{
		return modelOf(table).getItemAt(table.convertRowIndexToModel(viewRow));
	}

	/** The model row of the item, or -1. */
	public static int indexOf(@NotNull final ItemModel model, @Nullable final Object item)
	{
		final int count = model.getRowCount();
		for (int row = 0; row < count; row++) {
			final Object candidate = model.getItemAt(row);
			if (candidate == null ? item == null : candidate.equals(item))
				return row;
		}
		return -1;
	}

	private static int viewRowOf(final JTable table, final Object item)
	{
		final int row = indexOf(modelOf(table), item);
		return row < 0 ? -1 : table.convertRowIndexToView(row);
	}

	public static void configure(@NotNull final JTable table, final int selectionMode)
	{
		table.setSelectionMode(selectionMode);
	}

	/** All items in the order the table shows them. */
	@NotNull
	public static List getAllItems(@NotNull final JTable table)
	{
		final int count = table.getRowCount();
		final List items = new ArrayList(count);
		for (int row = 0; row < count; row++)
			items.add(itemAt(table, row));
		return items;
	}

	/** The selected items in the order the table shows them. */
	@NotNull
	public static List getSelectedItems(@NotNull final JTable table)
	{
		final int[] rows = table.getSelectedRows();
		final List items = new ArrayList(rows.length);
		for (int i = 0; i < rows.length; i++)
			items.add(itemAt(table, rows[i]));
		return items;
	}

	@NotNull
	public static List getItems(@NotNull final JTable table)
	{
		return getSelectedItems(table);
	}

	@NotNull
	public static List getSelectedElements(@NotNull final JTable table)
	{
		return getSelectedItems(table);
	}

	@NotNull
	public static List getSelectedRows(@NotNull final JTable table)
	{
		return getSelectedItems(table);
	}

	@NotNull
	public static List getSelectedChanges(@NotNull final JTable table)
	{
		return getSelectedItems(table);
	}

	@NotNull
	public static List getSelectedObjects(@NotNull final JTable table)
	{
		return getSelectedItems(table);
	}

	/** The item of the lead selected row, or null without selection or before the table exists. */
	@Nullable
	public static Object getSelectedItem(@Nullable final JTable table)
	{
		if (table == null)
			return null;
		final int row = table.getSelectedRow();
		return row < 0 ? null : itemAt(table, row);
	}

	@Nullable
	public static Object getSelectedElement(@NotNull final JTable table)
	{
		return getSelectedItem(table);
	}

	@Nullable
	public static Object getSelectedRow(@NotNull final JTable table)
	{
		return getSelectedItem(table);
	}

	@Nullable
	public static Object getSelectedChange(@NotNull final JTable table)
	{
		return getSelectedItem(table);
	}

	@Nullable
	public static Object getSelected(@NotNull final JTable table)
	{
		return getSelectedItem(table);
	}

	/** The selected item if exactly one row is selected, else null. */
	@Nullable
	public static Object getSingleSelected(@NotNull final JTable table)
	{
		return table.getSelectedRowCount() == 1 ? getSelectedItem(table) : null;
	}

	/** Selects the rows of the given items, which replace the selection. */
	public static void selectItems(@NotNull final JTable table, @NotNull final Collection items)
	{
		final ListSelectionModel selection = table.getSelectionModel();
		selection.setValueIsAdjusting(true);
		try {
			selection.clearSelection();
			for (final Object item : items) {
				final int row = viewRowOf(table, item);
				if (row >= 0)
					selection.addSelectionInterval(row, row);
			}
		}
		finally {
			selection.setValueIsAdjusting(false);
		}
	}

	public static void setSelectedItems(@NotNull final JTable table, @NotNull final Collection items)
	{
		selectItems(table, items);
	}

	public static void setSelectedElements(@NotNull final JTable table, @NotNull final Collection items)
	{
		selectItems(table, items);
	}

	public static void setSelection(@NotNull final JTable table, @NotNull final Collection items)
	{
		selectItems(table, items);
	}

	public static void setItems(@NotNull final JTable table, @NotNull final Collection items)
	{
		selectItems(table, items);
	}

	public static void selectRows(@NotNull final JTable table, @NotNull final Collection items)
	{
		selectItems(table, items);
	}

	/** Selects the item alone; null clears the selection. */
	public static void selectItem(@NotNull final JTable table, @Nullable final Object item)
	{
		selectItems(table, item != null ? Collections.singleton(item) : Collections.emptySet());
	}

	public static void setSelectedElement(@NotNull final JTable table, @Nullable final Object item)
	{
		selectItem(table, item);
	}

	/** Selects the item alone and scrolls it into view. */
	public static void select(@NotNull final JTable table, @Nullable final Object item)
	{
		selectItem(table, item);
		scrollToItems(table, item != null ? Collections.singleton(item) : Collections.emptySet());
	}

	/** Selects the view row alone and scrolls it into view. */
	public static void select(@NotNull final JTable table, final int row)
	{
		selectRow(row, table);
		table.scrollRectToVisible(table.getCellRect(row, 0, true));
	}

	public static void selectRow(final int row, @NotNull final JTable table)
	{
		table.getSelectionModel().setSelectionInterval(row, row);
	}

	/** Scrolls the rows of the given items into view. */
	public static void scrollToItems(@NotNull final JTable table, @NotNull final Collection items)
	{
		Rectangle bounds = null;
		for (final Object item : items) {
			final int row = viewRowOf(table, item);
			if (row < 0)
				continue;
			final Rectangle cell = table.getCellRect(row, 0, true);
			bounds = bounds == null ? cell : bounds.union(cell);
		}
		if (bounds != null)
			table.scrollRectToVisible(bounds);
	}

	public static void revealRows(@NotNull final JTable table, @NotNull final Collection items)
	{
		scrollToItems(table, items);
	}

	public static void selectAndScroll(@NotNull final JTable table, @NotNull final Collection items)
	{
		selectItems(table, items);
		scrollToItems(table, items);
	}

	/** The selected items, to be selected again by restore after the rows changed. */
	@NotNull
	public static List snapshot(@NotNull final JTable table)
	{
		return getSelectedItems(table);
	}

	public static void restore(@NotNull final JTable table, @NotNull final List savedItems)
	{
		selectItems(table, savedItems);
	}

	public static void clearSelection(@NotNull final RowSelection selection)
	{
		selection.clear();
	}

	/** The first selected value, or null. */
	@Nullable
	public static Object getSelectedValue(@NotNull final RowSelection selection)
	{
		final List values = selection.getSelectedValues();
		return values.isEmpty() ? null : values.get(0);
	}

	/** A copy of the given values. */
	@NotNull
	public static List itemsOf(@NotNull final Collection values)
	{
		return new ArrayList(values);
	}
}
