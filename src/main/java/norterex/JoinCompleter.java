/*
 * UI-thread step that calls isConfirmed on the join dialog and discards the answer.
 */
package norterex;

class JoinCompleter implements Runnable {
  final CloneProgressPanel repository;
  final DetachedCloneTask task;

  JoinCompleter(DetachedCloneTask task, CloneProgressPanel clonePanel) {
    this.task = task;
    this.repository = clonePanel;
  }

  public void run() {
    this.repository.isConfirmed();
  }
}
