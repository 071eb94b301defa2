/*
 * Keeps what is currently selected in the log window in two lists, which rebuild fills from the
 * active tab. On the graph tab, commits takes every selected row, including nulls. commitRows
 * takes a CommitContext2 only for rows that have commit info. On the files tab only commitRows is
 * filled, from the table's selected changes. On any other tab both lists stay empty. Three
 * listeners (tab change, graph list selection, file table selection) each call rebuild and then
 * notifyChanged, so actions read a fresh state before they are told to recheck.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class CommitSelection extends ActionMap2 {
    /**
     * Selected graph rows, null entries included. It is empty outside the graph tab.
     */
    private final List commits = new ArrayList();
    /**
     * Row contexts that actions run against. Its size can be smaller than commits because rows
     * without commit info are skipped.
     */
    private final List commitRows = new ArrayList();
    private final LogView owner;
    private final ListTable selectionModelList;
    private final PathResolver2 repoFileSource;
    private final Table table;

    public CommitSelection(final LogView owner, final PanelRegistry tabState, final ListTable listTable, final Table table, @NotNull final PathResolver2 repoFileSource) {
        if (repoFileSource == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.owner = owner;
        this.selectionModelList = listTable;
        this.repoFileSource = repoFileSource;
        tabState.addListener(new SelectionRefreshListener(this));
        listTable.addSelectionListener(new ValueChangeListener(this));
        this.table = table;
        table.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
    }

    public CommitContext2 getSingleRow() {
        // Null unless exactly one context was built. Two selected rows give null even if they
        // describe the same file.
        return (this.commitRows.size() == 1) ? ((CommitContext2) this.commitRows.get(0)) : null;
    }

    /**
     * Reads the table directly, whichever tab is current, and builds a fresh context the same way
     * rebuild does for the files tab.
     */
    public CommitContext2 getRowFromTable() {
        final FileChange selectedChange = (FileChange) TableSelection.getSelectedChange(this.table);
        if (selectedChange == null) {
            return null;
        }
        return new CommitContext2(selectedChange.getTarget(), selectedChange.getEndRef(), selectedChange.getEntries(), selectedChange.getStartRef(), selectedChange.getEffectiveTarget(), EntryType2.of(selectedChange.getKind()));
    }

    public RowItem getSingleCommit(final boolean includeAll) {
        if (this.commits.size() != 1) {
            return null;
        }
        final RowItem commit = (RowItem) this.commits.get(0);
        // Example: one selected row whose getFile() is null gives null for includeAll false, but
        // gives that row for includeAll true. A null row gives null either way.
        return (commit == null || (commit.getFile() == null && !includeAll)) ? null : commit;
    }

    public List getCommits(final boolean includeAll) {
        if (includeAll) {
            final List unmodifiableList = Collections.unmodifiableList(this.commits);
            if (unmodifiableList == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return unmodifiableList;
        } else {
            // a single entry without a file empties the whole result
            for (final Object commit : this.commits) {
                if (commit == null || ((RowItem) commit).getFile() == null) {
                    return Collections.emptyList();
                }
            }
        }
        final List unmodifiableList = Collections.unmodifiableList(this.commits);
        if (unmodifiableList == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return unmodifiableList;
    }

    public CommitInfo2 getSingleCommitInfo() {
        // Unlike getSingleCommit, this does not look at whether the row has a file.
        return (this.commits.size() == 1 && this.commits.get(0) != null) ? ((RowItem) this.commits.get(0)).getCommitInfo() : null;
    }

    @NotNull
    public PathResolver2 getRepoFile() {
        final PathResolver2 repoFileSource = this.repoFileSource;
        if (repoFileSource == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return repoFileSource;
    }

    @NotNull
    public Set getBranches() {
        final Set refNames = this.owner.getLogLoader().getModel().getRefNames();
        if (refNames == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return refNames;
    }

    public RefName2 getRepoState() {
        return this.owner.getLogLoader().getModel().getGraphSnapshot();
    }

    /**
     * The dialog owner for the log window: it shows dialogs through host and keeps this selection
     * locked while one is open.
     */
    @NotNull
    public DialogOwner attachHost(@NotNull final DialogOwner host) {
        return this.forOwner(host);
    }

    @Override
    public boolean isEmpty() {
        // Emptiness follows commitRows, so a graph selection made only of rows without commit info
        // counts as empty.
        return this.commitRows.isEmpty();
    }

    /**
     * Clears both lists before refilling them, so a tab switch never leaves stale entries from the
     * other tab.
     */
    final void rebuild() {
        this.commits.clear();
        this.commitRows.clear();
        if (this.owner.isGraphTab()) {
            for (final RowItem rowItem : (List<RowItem>) this.selectionModelList.getSelectedElements()) {
                // The row is added before the null checks, so commits keeps its place even when no
                // context follows.
                this.commits.add(rowItem);
                if (rowItem == null) {
                    continue;
                }
                final CommitInfo2 commitInfo = rowItem.getCommitInfo();
                if (commitInfo == null) {
                    continue;
                }
                final FilePath repository = commitInfo.getDiffs();
                final List<FileChangeEntry> list = new ArrayList<FileChangeEntry>();
                // Parent entries are listed only when the commit has notes. Otherwise the context
                // gets an empty list.
                if (commitInfo.getNotes().size() > 0) {
                    final Iterator iterator2 = commitInfo.getParents().iterator();
                    while (iterator2.hasNext()) {
                        list.add(new FileChangeEntry((CommitId2) iterator2.next(), null));
                    }
                }
                final TransferSpec pathInfo = commitInfo.getPathInfo();
                // The target ref comes from pathInfo when there is one and falls back to the diffs
                // path otherwise. The entry type is the log window's spec.
                this.commitRows.add(new CommitContext2(repository, commitInfo.getCommitId(), list, commitInfo.getFirstParent(), (pathInfo != null) ? pathInfo.getRef() : commitInfo.getDiffs(), this.owner.getLogSpec()));
            }
        } else if (this.owner.isFilesTab()) {
            final Iterator iterator3 = TableSelection.getSelectedChanges(this.table).iterator();
            while (iterator3.hasNext()) {
                final FileChange fileChange = (FileChange) iterator3.next();
                // The files tab builds each context from the change itself, with the entry type
                // taken from the change kind.
                this.commitRows.add(new CommitContext2(fileChange.getTarget(), fileChange.getEndRef(), fileChange.getEntries(), fileChange.getStartRef(), fileChange.getEffectiveTarget(), EntryType2.of(fileChange.getKind())));
            }
        }
    }
}
