/*
 * Delays clearing a file list while a background task fills it. Each refresh restarts a one-shot
 * 300 ms timer, sets the shared busyFlag to false and submits a RebaseRunner2 that also receives
 * the flag. When the timer fires, RefreshTimerListener clears the files only if the flag is still
 * false. Both sides lock the flag object itself.
 */
package norterex;

import javax.swing.Timer;

final class DelayedRefresher {
    private final FileListView repository;
    private final RepositoryFactory2 listener;
    private final DialogOwner filterSource;
    private final TaskWorker worker;
    /**
     * Package-private so that RefreshTimerListener can lock and read it.
     */
    final BooleanFlag busyFlag;
    private final Timer timer;

    public DelayedRefresher(FileListView reposititory, RepositoryFactory2 listener, DialogOwner filterSource, Attributes dialogOwner) {
        if (reposititory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (filterSource == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (dialogOwner == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.repository = reposititory;
        this.listener = listener;
        this.filterSource = filterSource;
        this.worker = new TaskWorker(dialogOwner);
        this.busyFlag = new BooleanFlag(Boolean.FALSE);
        // Without setRepeats(false) the timer would fire every 300 ms; with it, each restart gives
        // a single firing.
        this.timer = new Timer(300, new RefreshTimerListener(this, reposititory));
        this.timer.setRepeats(false);
    }

    public void refresh(PathResolver2 source, CommitSelection2 selection, FilePath path) {
        // Restarting means a burst of refresh calls gives one firing, 300 ms after the last call;
        // for example, calls at 0 and 200 ms fire at 500 ms.
        this.timer.restart();
        synchronized (this.busyFlag) {
            // The reset takes the lock that the timer listener holds while it checks and clears,
            // so the two cannot interleave.
            this.busyFlag.set(Boolean.FALSE);
        }
        RebaseRunner2 _backgroundTask = new RebaseRunner2(selection, source, this.listener, this.repository, this.busyFlag, path, this.filterSource);
        // The task gets the flag, which is the only signal the timer listener reads from it.
        this.worker.submit(_backgroundTask, SchedulePolicy.DEFAULT);
    }

    public void cancel() {
        // Only the worker is cancelled; a timer started by refresh keeps running.
        this.worker.cancel();
    }
}
