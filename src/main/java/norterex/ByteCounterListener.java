/*
 * Forwards the running received-byte total from a clone command into its task, then asks the
 * manager for a throttled, non-forced status refresh.
 */
package norterex;

class ByteCounterListener implements ByteCountCallback {
  final DetachedCloneTask task;

  ByteCounterListener(DetachedCloneTask task) {
    this.task = task;
  }

  public void onBytes(long bytesReceived) {
    synchronized (task) {
      task.bytesReceived = bytesReceived;
    }
    // Called after the task lock is released, so the task's lock is never held while the manager's
    // lock is taken.
    task.manager.throttledUpdate(task, false);
  }
}
