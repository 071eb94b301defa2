/*
 * Runnable started by UpdateCheckCallback that executes the update request with
 * NullProgressReporter.INSTANCE and CancelToken.NONE.
 */
package norterex;

class UpdateCheckTask implements Runnable {
    final Event result;
    final UpdateCheckCallback callback;

    UpdateCheckTask(UpdateCheckCallback callback, Event event) {
        this.callback = callback;
        this.result = event;
    }

    public void run() {
        try {
            this.result.execute(NullProgressReporter.INSTANCE, CancelToken.NONE);
        } catch (DetailedException ignored) {
            // a failed automatic check is not reported
        }

    }
}
