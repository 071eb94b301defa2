/*
 * Creates the join progress dialog, owned by the task's dialog parent, when invoked on the UI
 * thread.
 */
package norterex;

class JoinedRepositorySupplier implements Supplier<CloneProgressPanel> {
  final DetachedCloneTask task;

  JoinedRepositorySupplier(DetachedCloneTask task) {
    this.task = task;
  }

  public CloneProgressPanel get() {
    return new CloneProgressPanel(task.dialogParent);
  }
}
