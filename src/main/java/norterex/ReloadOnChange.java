/*
 * Change watcher that defers a refresh of the panel to the Swing event thread through
 * DelayedRefresh.
 */
package norterex;

import javax.swing.SwingUtilities;

class ReloadOnChange implements ChangeWatcher {

   final FilePickerPanel panel;

   ReloadOnChange(final FilePickerPanel panel) {
      this.panel = panel;
   }

   public void onChanged() {
      SwingUtilities.invokeLater(new DelayedRefresh(this));
   }
}
