/*
 * Applies a stored progress value to the panel's progress widget when run on the UI thread.
 */
package norterex;

class SetProgressTask implements Runnable {
  final double value;
  final CloneProgressPanel panel;

  SetProgressTask(CloneProgressPanel panel, double p) {
    this.panel = panel;
    this.value = p;
  }

  public void run() {
    this.panel.progressBar.setProgress(this.value);
  }
}
