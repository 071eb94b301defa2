/*
 * Forwards every list selection change to the log view, passing the graph panel's selected rows
 * and false.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
    final LogView view;

    SelectionChangeListener(LogView view) {
        this.view = view;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // False here contrasts with TableChangeListener2, which passes true for table model
        // changes.
        this.view.updateSelection(this.view.graphPanel.getSelectedRows(), false);
    }
}
