package norterex;

import javax.swing.table.TableCellRenderer;

/**
 * A table column: its title, the renderer of its cells and the order of its values. Values are
 * the row objects of the table model.
 */
public interface Item {
	String getTitle();

	TableCellRenderer getRenderer();

	/**
	 * Compares two row objects for sorting; descending reverses the order.
	 */
	int compare(Object value1, Object value2, boolean descending);
}
