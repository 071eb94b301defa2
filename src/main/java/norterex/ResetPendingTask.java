/*
 * Clears the pending flag before firing, so later item events queue a new notification.
 */
package norterex;

class ResetPendingTask implements Runnable {
  final PendingResetListener owner;

  ResetPendingTask(PendingResetListener owner) {
    this.owner = owner;
  }

  public void run() {
    owner.owner.pendingUpdate = false;
    owner.owner.fireChanged();
  }
}
