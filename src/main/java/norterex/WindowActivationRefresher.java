/*
 * Calls refresh when a ManagedFrame is activated again after a deactivation, subject to the policy
 * from getRefreshType. The listener registers itself with the frame on construction and stays
 * registered until unregister. Activation and deactivation events count only between the open and
 * close events. The deactivation time is a static field, shared by every instance.
 */
package norterex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.jetbrains.annotations.NotNull;

public abstract class WindowActivationRefresher extends WindowAdapter {

    protected static final Logger2 LOG = LoggerFactory.getLogger("sc.frame.activation");
    private static long lastDeactivatedTime;
    private final ManagedFrame frame;
    private long lastActivatedTime;
    private boolean windowOpen;

    protected abstract DeactivationPolicy getRefreshType();

    protected abstract boolean canRefresh();

    protected abstract void refresh();

    protected WindowActivationRefresher(@NotNull ManagedFrame mgrFrame) {
        this.frame = mgrFrame;
        mgrFrame.addFrameListener(this);
    }

    public final void windowOpened(WindowEvent e) {
        this.windowOpen = true;
    }

    public final void windowClosed(WindowEvent e) {
        this.windowOpen = false;
    }

    public final void windowDeactivated(WindowEvent e) {
        if (!this.windowOpen) {
            return;
        }
        this.lastDeactivatedTime = System.currentTimeMillis();
    }

    /**
     * A refresh is considered only when a deactivation was recorded after the last stored
     * activation, and lastActivatedTime is updated only on that path. With AFTER_SECONDS, it also
     * needs canRefresh and a nonzero deactivation time at least 5000 ms back. For example, a
     * deactivation at 10000 followed by an activation at 13000 is only 3000 ms apart and is too
     * short, while an activation at 16000 refreshes.
     */
    public final void windowActivated(WindowEvent e) {
        if (!this.windowOpen) {
            return;
        }
        if (this.lastActivatedTime >= this.lastDeactivatedTime) {
            LOG.debug("No deactivation to external detected for " + this.frame);
        } else if (getRefreshType() == DeactivationPolicy.NEVER) {
            LOG.debug("No refresh type set");
        } else {
            this.lastActivatedTime = System.currentTimeMillis();
            if (getRefreshType() == DeactivationPolicy.AFTER_SECONDS && (!canRefresh() || this.lastDeactivatedTime == 0 || this.lastActivatedTime - this.lastDeactivatedTime < 5000)) {
                LOG.debug("Activation time too short for " + this.frame);
            } else {
                refresh();
            }
        }
    }

    public void unregister() {
        this.frame.removeFrameListener(this);
    }
}
