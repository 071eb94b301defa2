/*
 * Closes the join progress dialog; it is invoked on the UI thread once the join ends.
 */
package norterex;

class JoinCleanup implements Runnable {
  final CloneProgressPanel repository;
  final DetachedCloneTask task;

  JoinCleanup(DetachedCloneTask task, CloneProgressPanel repository) {
    this.task = task;
    this.repository = repository;
  }

  public void run() {
    this.repository.close();
  }
}
