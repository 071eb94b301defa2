package norterex;

import java.util.List;

/**
 * The column layout of a table: names of the visible columns in order and of the hidden ones.
 */
public interface TableState {
	List getVisibleNames();

	List getHiddenNames();

	/**
	 * Shows the visible columns in the given order and hides the others.
	 */
	void write(List visibleNames, List hiddenNames);

	/**
	 * Goes back to the table's default columns.
	 */
	void clear();
}
