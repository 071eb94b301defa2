/*
 * Timer listener that starts an automatic, unforced update check, skipping any call that comes
 * within 12 hours of the last accepted one.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateCheckTimerListener implements ActionListener {
    private long lastCheckTime;
    final UpdateChecker checker;
    final DialogOwner context;

    UpdateCheckTimerListener(UpdateChecker request, DialogOwner owner) {
        this.checker = request;
        this.context = owner;
    }

    public void actionPerformed(ActionEvent event) {
        long currentTime = System.currentTimeMillis();
        // 43200000 ms is 12 hours. lastCheckTime starts at 0, so the first call always passes.
        if (currentTime < this.lastCheckTime + 43200000L) {
            return;
        }

        this.lastCheckTime = currentTime;
        this.checker.check(false, this.context, new UpdateCheckCallback(this));
    }
}
