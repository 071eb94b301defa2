/*
 * Builds a ChangeList like ChangeListBuilder but filtered. Raw changes enter the other list only
 * when a ChangeTypeMatcher accepts their kind. Detailed changes enter the change list only when a
 * PathSetPredicate accepts their status entry and working-tree details. build wraps both lists in
 * a ChangeList.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * ChangeListBuilder allowing to filter the changes.
 */
final class FilteredChangeListBuilder {
    private final List changes;
    private final List others;
    private final PathSetPredicate filter;
    private final ChangeTypeMatcher selector;

    public FilteredChangeListBuilder(@NotNull PathSetPredicate pathSetPredicate, @NotNull ChangeTypeMatcher changeTypeMatcher) {
        this.changes = new ArrayList();
        this.others = new ArrayList();
        this.filter = pathSetPredicate;
        this.selector = changeTypeMatcher;
    }

    //Adds an entry to the Change List.
    public void addEntry(RawChange rawChange, PathResolver2 repositorySelector) {
        // The kind serves both as the filter input and as the kind stored in the OtherItem.
        if (this.selector.matches(rawChange.getKind())) {
            this.others.add(new OtherItem(new RepoFile(repositorySelector, rawChange.getPath()), rawChange.getKind()));
        }
    }

    public void addChange(ChangeDetail detailedChange, PathResolver2 repositorySelector) {
        StatusEntry statusEntry = detailedChange.getStatus();
        WorkingTreeDetails workingTreeDetails = detailedChange.getDetails();
        // The predicate receives the status entry even when it is null.
        if (!this.filter.matches(statusEntry, workingTreeDetails)) {
            return;
        }
        RepoFile repoFile = new RepoFile(repositorySelector, detailedChange.getPath());
        // A null status entry yields a ChangeItem with a null change type. The details are used
        // without a null check, so they must be present.
        ChangeType3 changeType = statusEntry != null ? statusEntry.getType() : null;
        FileKind fileKind = workingTreeDetails.getKind();
        this.changes.add(new ChangeItem(repoFile, changeType, fileKind));
    }

    //Builds a new ChangeList.
    public ChangeList build() {
        return ChangeList.of(this.changes, this.others);
    }
}
