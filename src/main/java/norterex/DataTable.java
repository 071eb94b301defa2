package norterex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The table of the program's lists. Its columns come from a TableModel's column items: titles,
 * renderers, sorting by a click on the header, and columns that can be hidden and shown again.
 * A right click shows the popup of its popup provider.
 */
public class DataTable extends JTable {
	/**
	 * Display categories of the actions on a table's rows: plain, or deleting rows.
	 */
	public static final int DEFAULT = 0;
	public static final int DELETE = 1;

	/**
	 * All columns in model order, shown or not.
	 */
	private final List allColumns = new ArrayList();
	private final List sortable = new ArrayList();
	private PopupMenuProvider3 popupProvider;
	private TableSorter sorter;

	@NotNull
	public static DataTable create(@NotNull ListTableModel model) {
		return new DataTable(model);
	}

	protected DataTable(@NotNull ListTableModel model) {
		super(model);
		setAutoCreateColumnsFromModel(false);
		setFillsViewportHeight(true);
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		if (model instanceof TableModel)
			((TableModel) model).setTable(this);
		createColumns();
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON1 || e.getClickCount() != 1)
					return;
				int viewColumn = getTableHeader().columnAtPoint(e.getPoint());
				if (viewColumn < 0)
					return;
				int modelColumn = convertColumnIndexToModel(viewColumn);
				if (isColumnSortable(modelColumn))
					getSorter().toggle(modelColumn);
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
	}

	private void createColumns() {
		TableColumnModel columnModel = getColumnModel();
		while (columnModel.getColumnCount() > 0)
			columnModel.removeColumn(columnModel.getColumn(0));
		allColumns.clear();
		sortable.clear();
		List items = getItems();
		for (int i = 0; i < getModel().getColumnCount(); i++) {
			TableColumn column = new TableColumn(i);
			column.setHeaderValue(getModel().getColumnName(i));
			Object item = i < items.size() ? items.get(i) : null;
			if (item instanceof Item)
				column.setCellRenderer(((Item) item).getRenderer());
			else if (item instanceof TableCellRenderer)
				column.setCellRenderer((TableCellRenderer) item);
			allColumns.add(column);
			sortable.add(Boolean.valueOf(item instanceof Item));
			if (!(getModel() instanceof TableModel) || !((TableModel) getModel()).isRoot(item))
				columnModel.addColumn(column);
		}
	}

	/**
	 * The column items of the model, empty for other models.
	 */
	@NotNull
	public List getItems() {
		return getModel() instanceof TableModel ? ((TableModel) getModel()).getColumnItems() : new ArrayList();
	}

	public javax.swing.table.TableModel getTableModel() {
		return getModel();
	}

	@NotNull
	public TableSorter getSorter() {
		if (sorter == null)
			sorter = new TableSorter(this);
		return sorter;
	}

	public boolean isColumnSortable(int column) {
		return column >= 0 && column < sortable.size() && ((Boolean) sortable.get(column)).booleanValue();
	}

	public void setColumnSortable(int column, boolean value) {
		if (column >= 0 && column < sortable.size())
			sortable.set(column, Boolean.valueOf(value));
	}

	public void setSortable(int column, boolean value) {
		setColumnSortable(column, value);
	}

	public void setColumnResizable(int column, boolean value) {
		((TableColumn) allColumns.get(column)).setResizable(value);
	}

	public boolean isColumnVisible(int column) {
		TableColumn tableColumn = (TableColumn) allColumns.get(column);
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			if (getColumnModel().getColumn(i) == tableColumn)
				return true;
		}
		return false;
	}

	/**
	 * true shows the column, at its place in model order among the shown ones; false marks a column
	 * the user can't hide (the dialogs' name columns), so it stays shown. Optional columns are
	 * hidden through the model's roots.
	 */
	public void setColumnVisible(int column, boolean visible) {
		if (isColumnVisible(column) || !visible)
			return;
		TableColumn tableColumn = (TableColumn) allColumns.get(column);
		getColumnModel().addColumn(tableColumn);
		int target = 0;
		for (int i = 0; i < getColumnModel().getColumnCount() - 1; i++) {
			if (getColumnModel().getColumn(i).getModelIndex() < column)
				target = i + 1;
		}
		getColumnModel().moveColumn(getColumnModel().getColumnCount() - 1, target);
	}

	/**
	 * The model index of the column titled name, or -1.
	 */
	public int findColumn(String name) {
		for (int i = 0; i < allColumns.size(); i++) {
			if (String.valueOf(((TableColumn) allColumns.get(i)).getHeaderValue()).equals(name))
				return i;
		}
		return -1;
	}

	@NotNull
	public List getVisibleColumnNames() {
		List names = new ArrayList();
		for (int i = 0; i < getColumnModel().getColumnCount(); i++)
			names.add(String.valueOf(getColumnModel().getColumn(i).getHeaderValue()));
		return names;
	}

	@NotNull
	public List getHiddenColumnNames() {
		List names = new ArrayList();
		for (int i = 0; i < allColumns.size(); i++) {
			if (!isColumnVisible(i))
				names.add(String.valueOf(((TableColumn) allColumns.get(i)).getHeaderValue()));
		}
		return names;
	}

	/**
	 * Shows the named visible columns in that order and hides all others. Unknown names are
	 * skipped.
	 */
	public void showColumns(@NotNull List visibleNames) {
		TableColumnModel columnModel = getColumnModel();
		while (columnModel.getColumnCount() > 0)
			columnModel.removeColumn(columnModel.getColumn(0));
		for (Iterator i = visibleNames.iterator(); i.hasNext(); ) {
			int index = findColumn((String) i.next());
			if (index >= 0 && !isColumnVisible(index))
				columnModel.addColumn((TableColumn) allColumns.get(index));
		}
	}

	/**
	 * Back to the model's columns without its optional ones.
	 */
	public void resetColumns() {
		TableColumnModel columnModel = getColumnModel();
		while (columnModel.getColumnCount() > 0)
			columnModel.removeColumn(columnModel.getColumn(0));
		List items = getItems();
		for (int i = 0; i < allColumns.size(); i++) {
			Object item = i < items.size() ? items.get(i) : null;
			if (!(getModel() instanceof TableModel) || !((TableModel) getModel()).isRoot(item))
				columnModel.addColumn((TableColumn) allColumns.get(i));
		}
	}

	/**
	 * Sets each shown column to the width of its header and widest cell. With shrink false,
	 * columns only grow.
	 */
	public void adjustColumnWidths(boolean shrink) {
		int rows = Math.min(getRowCount(), 200);
		for (int c = 0; c < getColumnCount(); c++) {
			TableColumn column = getColumnModel().getColumn(c);
			int width = 0;
			TableCellRenderer headerRenderer = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : getTableHeader().getDefaultRenderer();
			Component header = headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, c);
			width = Math.max(width, header.getPreferredSize().width);
			for (int r = 0; r < rows; r++) {
				Component cell = prepareRenderer(getCellRenderer(r, c), r, c);
				width = Math.max(width, cell.getPreferredSize().width);
			}
			width += 8;
			if (shrink || width > column.getPreferredWidth())
				column.setPreferredWidth(width);
		}
	}

	/**
	 * Sets the preferred viewport height to rows rows.
	 */
	public void setWidth(int rows) {
		Dimension size = getPreferredScrollableViewportSize();
		setPreferredScrollableViewportSize(new Dimension(size.width, rows * getRowHeight()));
	}

	/**
	 * Selects the first row when rows exist and none is selected; with scroll, brings the lead
	 * selection into view.
	 */
	public void setSelectionUpdate(boolean scroll) {
		if (getRowCount() == 0)
			return;
		if (getSelectionModel().isSelectionEmpty())
			getSelectionModel().setSelectionInterval(0, 0);
		if (scroll) {
			int lead = getSelectionModel().getLeadSelectionIndex();
			if (lead >= 0 && lead < getRowCount())
				scrollRectToVisible(getCellRect(lead, 0, true));
		}
	}

	@Nullable
	public PopupMenuProvider3 getPopupProvider() {
		return popupProvider;
	}

	public void setPopupProvider(@Nullable PopupMenuProvider3 provider) {
		this.popupProvider = provider;
	}

	public void setPopupMenu(@Nullable PopupMenuProvider3 provider) {
		setPopupProvider(provider);
	}

	public void addListener(@Nullable PopupMenuProvider3 provider) {
		setPopupProvider(provider);
	}

	/**
	 * Binds the action's key stroke to the table, so the key runs it while the table has the
	 * focus. Actions without key stroke are not bound.
	 */
	public void addAction(@NotNull Action3 action) {
		javax.swing.KeyStroke keyStroke = action.getKeyStroke();
		if (keyStroke == null)
			return;
		Object key = "action-" + System.identityHashCode(action);
		getInputMap(WHEN_FOCUSED).put(keyStroke, key);
		getActionMap().put(key, action.getAction());
	}

	/**
	 * A popup provider becomes the table's popup; a model listener hears the model's changes.
	 */
	public void addInputListener(@NotNull InputListener listener) {
		if (listener instanceof PopupMenuProvider3)
			setPopupProvider((PopupMenuProvider3) listener);
		if (listener instanceof TableModelListener)
			getModel().addTableModelListener((TableModelListener) listener);
	}

	/**
	 * On the popup trigger the row under the mouse is selected unless it already is.
	 */
	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger() || popupProvider == null)
			return;
		Point point = e.getPoint();
		int row = rowAtPoint(point);
		if (row >= 0 && !isRowSelected(row))
			getSelectionModel().setSelectionInterval(row, row);
		requestFocusInWindow();
		JPopupMenu menu = popupProvider.getPopupMenu2();
		if (menu != null && menu.getComponentCount() > 0)
			menu.show(this, point.x, point.y);
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new TooltipTableHeader(columnModel);
	}
}
