/*
 * Action that compares either the old or the new repository content of a selected file change with
 * a local file. isCompareable enables it for FILE revisions only. compareFile works out which
 * sides exist, lets CompareFileDialog pick the side and the local file, starting at the file's
 * directory in the repository, then runs a MergeCompareTask.
 */
package norterex;

import java.io.File;
import java.util.List;

final class CompareFileAction extends SelectionActionBase {
    private final TaskExecutor executor;

    private final RepoSource sessionFactory;
    private final DialogOwner scope;
    private final DialogOwner ui;
    private final ComparisonViewFactory diffOptions;

    public CompareFileAction(CommitSelection context, TaskExecutor executor, RepoSource sessionFactory, ComparisonViewFactory diffOptions, DialogOwner scope, DialogOwner owner) {
        super(context);
        if (scope == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

        this.executor = executor;

        this.sessionFactory = sessionFactory;
        this.diffOptions = diffOptions;
        this.scope = scope;
        // ui owns the dialog, while scope is passed on to the task.
        this.ui = owner;
        context.addListener(this);
    }

    protected boolean isCompareable(CommitSelection context) {
        if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        return super.isApplicable(context) && CompareAction.findRevision(context, EntryType2.FILE) != null;
    }

    protected void compareFile(CommitSelection context) {
        if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        CommitContext2 revision = (CommitContext2) Assertions.require(CompareAction.findRevision(context, EntryType2.FILE));
        // Previous content exists unless every entry is ADDED; new content exists unless some
        // entry is DELETED.
        boolean previousAvailable = isContentChanged(revision);
        boolean newAvailable = isAddable(revision);
        // At least one side must exist, otherwise there is nothing to compare.
        Assertions.require(previousAvailable || newAvailable);

        PathResolver2 rf = context.getRepoFile();
        File directory = rf.getDirectory(revision.getRepository());
        CompareFileDialog dialog = new CompareFileDialog(previousAvailable, newAvailable, directory, ui);
        // Cancelling the dialog ends the action without running a task.
        if (!dialog.isConfirmed()) {
            return;
        }

        File localFile = dialog.getLocalFile();
        boolean bPreviousSelected = dialog.isPreviousSelected();

        MergeCompareTask task = new MergeCompareTask(revision, bPreviousSelected, localFile, diffOptions, rf, sessionFactory, this.scope);
        executor.execute(task);
    }

    /**
     * Returns true at the first entry that is not ADDED, including one with a null modification.
     * For entries [ADDED, MODIFIED] the result is true, for [ADDED] it is false, and for no
     * entries it is false.
     */
    private boolean isContentChanged(CommitContext2 item) {
        List<FileChangeEntry> entries = item.getEntries();
        if (entries.isEmpty()) {
            return false;
        }
        for (FileChangeEntry entry : entries) {
            final Modification diff = entry.getModification();
            if (diff != null && diff == Modification.ADDED) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * With no entries new content is assumed to exist; one DELETED entry anywhere makes the result
     * false.
     */
    private boolean isAddable(CommitContext2 item) {
        final List<FileChangeEntry> entries = item.getEntries();
        if (entries.isEmpty()) {
            return true;
        }
        for (FileChangeEntry entry : entries) {
            if (entry.getModification() == Modification.DELETED) {
                return false;
            }
        }
        return true;
    }

    protected boolean isApplicable(ActionMap2 context) {
        return isCompareable((CommitSelection) context);
    }

    protected void run(Object context) {
        compareFile((CommitSelection) context);
    }

    protected boolean isApplicable(Object context) {
        return isCompareable((CommitSelection) context);
    }
}
