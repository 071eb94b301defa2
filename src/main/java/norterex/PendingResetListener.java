/*
 * Collapses item events into one change. The first event sets pendingUpdate and queues a
 * ResetPendingTask, and later events are dropped until that task runs, so a DESELECTED/SELECTED
 * pair fires once.
 */
package norterex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

class PendingResetListener implements ItemListener {
  final EditableComboField owner;

  PendingResetListener(EditableComboField owner) {
    this.owner = owner;
  }

  public void itemStateChanged(ItemEvent event) {
    if (owner.pendingUpdate)
      return;
    owner.pendingUpdate = true;
    SwingUtilities.invokeLater(new ResetPendingTask(this));
  }
}
