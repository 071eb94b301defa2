/*
 * Lets the running clone command poll whether its task was cancelled; the result callback is
 * ignored.
 */
package norterex;

class CancellationCheck implements CancellationCallback {
  final DetachedCloneTask task;

  CancellationCheck(DetachedCloneTask task) {
    this.task = task;
  }

  public boolean isCancelled() {
    synchronized (this) {
      return task.cancelled;
    }
  }

  public void onResult(boolean cancelled) {
  }
}
