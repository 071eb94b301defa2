/*
 * Reacts to table model changes by passing the graph panel's selected rows to the log view with
 * true, but only when a row is focused.
 */
package norterex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener2 implements TableModelListener, InputListener {
    final LogView view;

    TableChangeListener2(LogView view) {
        this.view = view;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (this.view.graphPanel.getFocusedRow() != null) {
            this.view.updateSelection(this.view.graphPanel.getSelectedRows(), true);
        }
    }
}
