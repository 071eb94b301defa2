/*
 * Forwards every selection change in the DeleteRefDialog table to updateButtons, including events
 * fired while the selection is still adjusting.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RefSelectionListener implements ListSelectionListener {
  final DeleteRefDialog dialog;

  RefSelectionListener(DeleteRefDialog dialog) {
    this.dialog = dialog;
  }

  public void valueChanged(ListSelectionEvent event) {
    this.dialog.updateButtons();
  }
}
