/*
 * When notified of completion, walks every entry of one group and handles only those whose status
 * is VALID. For each of these it schedules a cleanup if one is due, records the root directory in
 * the owner's history, and refreshes the entry in the view state.
 */
package norterex;

import java.util.Iterator;

class GroupProcessor implements CompletionListener {
    final Folder group;
    final ViewState owner;

    GroupProcessor(ViewState owner, Folder group) {
        this.owner = owner;
        this.group = group;
    }

    @Override // norterex.CompletionListener
    public void onComplete() {
        Iterator<RepositoryEntry2> it = this.group.getEntries().iterator();
        while (it.hasNext()) {
            RepositoryEntry2 entry = it.next();
            if (!(entry.getStatus() != RepositoryValidity.VALID)) {
                RepositoryCleanupTask.scheduleIfDue(entry, this.owner.projectState, this.owner.projectState, this.owner.taskRunner, this.owner.settings);
                this.owner.history.record(entry.getRootDirectory());
                ViewState.refreshEntry(this.owner.projectState, this.owner.changes, entry);
            }
        }
    }
}
