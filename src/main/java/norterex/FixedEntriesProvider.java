/*
 * Supplies the same fixed set of children for any directory and revision, with a constant status
 * registry. CommitOperation.buildFilter fills it with the changed paths that exist in the
 * repository.
 */
package norterex;

import java.util.Set;

class FixedEntriesProvider extends RecursiveEntries {
    final Set entries;
    final CommitOperation operation;

    FixedEntriesProvider(CommitOperation operation, Set entries) {
        this.operation = operation;
        this.entries = entries;
    }

    public SvnPropertyRegistry getStatus(EntryContent dir, long revision) {
        return SvnPropertyRegistry.INSTANCE;
    }

    public Set getChildren(EntryContent dir, long revision) {
        return this.entries;
    }

    public void open() {
    }

    public void close() {
    }
}
