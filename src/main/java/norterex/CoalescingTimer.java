package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * One-shot timer that runs {@link #execute()} through {@link EdtRunner} once the delay has passed, coalescing the
 * requests made in the meantime.
 */
public abstract class CoalescingTimer implements ActionListener {
    final Timer timer;
    private final boolean restartOnRequest;
    private boolean pending;
    boolean requested;

    public CoalescingTimer(int delay, boolean restartOnRequest) {
        timer = new Timer(delay, this);
        this.restartOnRequest = restartOnRequest;
        timer.setRepeats(false);
        timer.setCoalesce(false);
    }

    /**
     * Fires once per restart because repeats are off. A request made during the delay with
     * restartOnRequest set buys exactly one more full delay instead of running now.
     */
    public final void actionPerformed(ActionEvent event) {
        synchronized (this) {
            if (pending) {
                pending = false;
                timer.restart();
                return;
            }
        }

        // Called outside the lock, because dispatch() takes the lock itself.
        dispatch();
    }

    public final synchronized void request() {
        requested = true;
        // A request while the timer runs postpones execution only if restartOnRequest is set.
        if (timer.isRunning()) {
            pending = restartOnRequest;
        } else {
            timer.restart();
        }
    }

    /**
     * Runs right away: it stops a waiting timer and always dispatches, since requested is set just
     * before.
     */
    public final void requestNow() {
        synchronized (this) {
            requested = true;
        }
        dispatch();
    }

    public final void cancel() {
        synchronized (this) {
            timer.stop();
        }
    }

    private void dispatch() {
        synchronized (this) {
            if (!requested) {
                return;
            }

            requested = false;
            timer.stop();
        }
        // execute() runs on the EDT through DispatchTask, outside this lock, so requests may
        // arrive while it runs.
        EdtRunner.runOnEdt(new DispatchTask(this));
    }

    protected abstract void execute();
}
