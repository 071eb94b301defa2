/*
 * Turns command progress into a fraction stored on the task, then asks for a throttled refresh.
 */
package norterex;

class ProgressListener implements ProgressCallback {
  final DetachedCloneTask task;

  ProgressListener(DetachedCloneTask task) {
    this.task = task;
  }

  public void onProgress(long start, long current, long end) {
    synchronized (task) {
      // An empty range keeps the old value and avoids dividing by zero; for example, start 100,
      // current 150 and end 300 give 0.25.
      if (end != start) {
        task.progress = new Double((double) (current - start) / (end - start));
      }
    }

    task.manager.throttledUpdate(task, false);
  }
}
