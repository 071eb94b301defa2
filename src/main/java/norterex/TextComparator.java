package norterex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

/**
 * A column that writes each cell's text in styled pieces to a TableCellWriter and may draw an
 * icon. Subclasses write through writeCell (or fillText for commit rows) and give the icon through
 * getValueIcon (or renderIcon for commit rows). It sorts by the written text, ignoring case first.
 */
public abstract class TextComparator<T> extends CellLabel implements ColumnItem, TableCellRenderer {
	private final String title;
	private boolean cellSelected;
	private boolean cellFocused;
	private Color cellBackground;

	protected TextComparator(@Nullable ColumnKind kind, String title) {
		this.title = title;
		if (kind != null)
			kind.apply(this);
	}

	public String getTitle() {
		return this.title;
	}

	public TableCellRenderer getRenderer() {
		return this;
	}

	@Override
	public String toString() {
		return this.title;
	}

	/**
	 * The source of change notifications of this column, or null when it has none.
	 */
	@Nullable
	public ListenerSource getListener() {
		return null;
	}

	public void writeCell(T value, TableCellWriter writer) {
		if (value instanceof RowItem)
			fillText((RowItem) value, writer);
		else if (value != null)
			writer.write(String.valueOf(value));
	}

	public void fillText(RowItem item, TableCellWriter writer) {
		writer.write(String.valueOf(item));
	}

	@Nullable
	protected Icon getValueIcon(T value) {
		return value instanceof RowItem ? renderIcon((RowItem) value) : null;
	}

	@Nullable
	protected Icon renderIcon(RowItem item) {
		return null;
	}

	/**
	 * Whether the cell being rendered is selected.
	 */
	protected final boolean isCellSelected() {
		return this.cellSelected;
	}

	protected final boolean isCellFocused() {
		return this.cellFocused;
	}

	protected final Color getCellBackground() {
		return this.cellBackground;
	}

	private String textOf(T value) {
		TableCellWriter writer = new TableCellWriter();
		writeCell(value, writer);
		return writer.getText();
	}

	/**
	 * Null rows and texts sort first.
	 */
	public int compare(Object value1, Object value2, boolean descending) {
		String text1 = value1 == null ? null : textOf((T) value1);
		String text2 = value2 == null ? null : textOf((T) value2);
		int diff = text1 == null || text2 == null ? CompareUtils2.compareNullsFirst(text1, text2) : TextCompare.compareIgnoringCaseThenCase(text1, text2);
		return CompareUtils2.compareIntOrdered(diff, descending);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
		this.cellSelected = selected;
		this.cellFocused = hasFocus;
		RendererStates.instance().apply(this, table.isEnabled(), selected, false, hasFocus, table.isFocusOwner(), (row & 1) == 1);
		this.cellBackground = getBackground();
		TableCellWriter writer = new TableCellWriter();
		if (value != null)
			writeCell((T) value, writer);
		writer.applyTo(this);
		setIcon(value != null ? getValueIcon((T) value) : null);
		return this;
	}
}
