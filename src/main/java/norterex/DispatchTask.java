/*
 * Runs the owner's execute on the event thread and, if another request arrived meanwhile, restarts
 * the owner's timer afterwards, even when execute throws.
 */
package norterex;

class DispatchTask implements Runnable {
    final CoalescingTimer owner;

    DispatchTask(CoalescingTimer owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            owner.execute();
        } finally {
            synchronized (this) {
                if (owner.requested) {
                    owner.timer.restart();
                }
            }
        }
    }
}
