/*
 * Fits column widths once a ListTableModel first holds rows. TableUiSettings adds it only when no
 * widths are stored; the first change with rows detaches it and defers the adjustment through
 * invokeLater.
 */
package norterex;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class SortOnLoadListener implements Runnable, TableModelListener {
    final ListTableModel table;
    final TableUiSettings settings;

    SortOnLoadListener(TableUiSettings simpletablestate2,
            ListTableModel listtablemodel2) {
        settings = simpletablestate2;
        table = listtablemodel2;
    }

    public void tableChanged(TableModelEvent tablemodelevent2) {
        if (table.getRowCount() == 0)
            return;

        // Removed before scheduling, so later changes do not queue the adjustment again.
        table.removeTableModelListener(this);
        SwingUtilities.invokeLater(this);
    }

    public void run() {
        table.getColumns().adjustColumnWidths(false);
    }

}
