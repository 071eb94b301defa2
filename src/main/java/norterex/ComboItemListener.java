/*
 * Fires the owning field's change when a combo box item gets selected.
 */
package norterex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboItemListener implements ItemListener {
  final ComboBoxField owner;

  ComboItemListener(ComboBoxField owner) {
    this.owner = owner;
  }

  public void itemStateChanged(ItemEvent event) {
    // Only ItemEvent.SELECTED counts, so the paired DESELECTED event is ignored.
    if (event.getStateChange() == 1) {
      owner.fireChanged();
    }
  }
}
