/*
 * Timer callback for DelayedRefresher that clears the file list unless the shared busy flag has
 * changed from false since the last refresh.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {
    final FileListView repository;
    final DelayedRefresher owner;

    RefreshTimerListener(DelayedRefresher owner, FileListView repository) {
        this.owner = owner;
        this.repository = repository;
    }

    @Override
    public void actionPerformed(ActionEvent _e) {
        // Holds the same lock that DelayedRefresher.refresh takes for its reset, so the check and
        // the clear run as one step.
        synchronized (this.owner.busyFlag) {
            if (Boolean.FALSE.equals(this.owner.busyFlag.get())) {
                this.repository.clearFiles();
            }
        }
    }
}
