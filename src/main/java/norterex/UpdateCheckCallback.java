/*
 * Receives an update request from UpdateChecker.check and hands it, wrapped in an UpdateCheckTask,
 * to a new BackgroundTaskRunner.
 */
package norterex;

class UpdateCheckCallback implements CheckResultHandler {
    final UpdateCheckTimerListener timerListener;

    UpdateCheckCallback(UpdateCheckTimerListener listener) {
        this.timerListener = listener;
    }

    public void handle(Event request) {
        if (request == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            (new BackgroundTaskRunner()).start(new UpdateCheckTask(this, request));
        }
    }
}
