/*
 * Recounts the log window's commit tab label whenever the graph's table model changes.
 */
package norterex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener {
    final LogView owner;

    TableChangeListener(final LogView owner) {
        this.owner = owner;
    }

    public void tableChanged(final TableModelEvent e) {
        // Any change, an insert, update or delete, triggers the same recount.
        this.owner.refreshStatus();
    }
}
