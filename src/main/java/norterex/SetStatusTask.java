/*
 * Writes a stored status string into the panel's progress widget text when run on the UI thread.
 */
package norterex;

class SetStatusTask implements Runnable {
  final String text;
  final CloneProgressPanel panel;

  SetStatusTask(CloneProgressPanel panel, String status) {
    this.panel = panel;
    this.text = status;
  }

  public void run() {
    this.panel.progressBar.setText(this.text);
  }
}
