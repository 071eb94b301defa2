/*
 * Forwards settled table selection changes to the panel. Intermediate events are skipped while the
 * selection is still adjusting, so the field updates once per change.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler2 implements ListSelectionListener {

   final FilePickerPanel panel;

   SelectionHandler2(final FilePickerPanel panel) {
      this.panel = panel;
   }

   public void valueChanged(final ListSelectionEvent e) {
      if (e.getValueIsAdjusting()) {
         return;
      }

      panel.onSelectionChanged();
   }

}
