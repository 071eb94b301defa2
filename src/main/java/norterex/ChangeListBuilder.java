/*
 * Collects per-file status results into two lists and turns them into a ChangeList. Tracked
 * changes become ChangeItems, and untracked entries become OtherItems. Callers call addEntry once
 * per result, then call build.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a change list from status results.
 */
final class ChangeListBuilder {
    
    /**
     * Tracked entries whose status type counts as changed, each recorded with FileKind.FILE.
     */
    private final List changes = new ArrayList();
    /**
     * Untracked entries whose status type counts as changed, each recorded as REMOVED or ADDED.
     */
    private final List others = new ArrayList();

    public ChangeListBuilder() {
    }

    //Builds a new ChangeList.
    @NotNull
    public ChangeList build() {
        ChangeList changeList = ChangeList.of(this.changes, this.others);
        return changeList;
    }

    //Adds an entry to the Change List.
    public void addEntry(StatusResult statusResult, PathResolver2 repositorySelector) {
        RepoFile repoFile = new RepoFile(repositorySelector, statusResult.getPath());
        ChangeType3 statusType = statusResult.getEntry().getType();
        // Unchanged entries are dropped before reaching either list.
        if (!ChangeType3.isChanged(statusType)) {
            return;
        }
        if (!statusResult.isUntracked()) {
            this.changes.add(new ChangeItem(repoFile, statusType, FileKind.FILE));
            return;
        }
        // An untracked entry of type removed becomes REMOVED, and any other changed type becomes
        // ADDED.
        ChangeKind kind;
        if (statusType == ChangeType3.removed) {
            kind = ChangeKind.REMOVED;
        } else {
            kind = ChangeKind.ADDED;
        }
        this.others.add(new OtherItem(repoFile, kind));
    }
}
