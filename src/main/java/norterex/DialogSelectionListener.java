/*
 * Rechecks the dialog's Select button on every table selection change, so the button stays enabled
 * only while at least one row is selected.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DialogSelectionListener implements ListSelectionListener {
    final BranchSelectionDialog dialog;

    DialogSelectionListener(BranchSelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent e) {
        this.dialog.updateButtons();
    }
}
