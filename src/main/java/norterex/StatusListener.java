/*
 * Stores the command's status message in the task under its lock; fraction updates are ignored
 * here.
 */
package norterex;

class StatusListener implements CommitOptions {
  final DetachedCloneTask task;

  StatusListener(DetachedCloneTask task) {
    this.task = task;
  }

  public void setMessage(String status) {
    synchronized (task) {
      task.statusText = status;
    }
  }

  public void setProgress(double fraction) {
  }
}
