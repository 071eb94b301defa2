/*
 * Task given to RefreshScheduler that reloads the panel's file table.
 */
package norterex;

class ReloadRunnable implements Runnable {
   final FilePickerPanel panel;

   ReloadRunnable(final FilePickerPanel panel) {
      this.panel = panel;
   }

   public void run() {
      panel.reload();
   }
}
