/*
 * Holds a commit list together with a selected commit id and a focused commit id. Only the focused
 * id must be non-null, and the selected id must be in the list whenever the list is not empty.
 */
package norterex;

import java.util.Collections;
import java.util.List;

final class CommitSelection2 {
    private final List commits;
    private final CommitId2 selectedCommit;
    private final CommitId2 focusedCommit;

    public CommitSelection2(List commits, CommitId2 selectedCommit, CommitId2 focusedCommit) {
        if (focusedCommit == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.commits = commits;
        this.selectedCommit = selectedCommit;
        this.focusedCommit = focusedCommit;
        // For commits [a, b], selecting c fails the assertion. An empty list accepts any selected
        // id, null included. A null list throws at isEmpty.
        Assertions.assertTrue(commits.isEmpty() || commits.contains(selectedCommit));
    }

    public List getCommits() {
        // The wrapper is a read-only view of the stored list rather than a copy, so changes made
        // through the caller's own reference stay visible.
        return Collections.unmodifiableList(this.commits);
    }

    public CommitId2 getSelectedCommit() {
        return this.selectedCommit;
    }

    public CommitId2 getFocusedCommit() {
        return this.focusedCommit;
    }
}
