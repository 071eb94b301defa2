/*
 * Action that compares a selected file or submodule change between its old and new content.
 * findRevision picks the revision to use, isCompareable enables the action only when one is found,
 * and performCompare runs a CompareFilesTask on the executor.
 */
package norterex;

import java.util.Arrays;

final class CompareAction extends SelectionActionBase {
    private final TaskExecutor executor;

    private final RepoSource sessionFactory;
    private final DialogOwner scope;
    private final ComparisonViewFactory diffOptions;

    public static CommitContext2 findRevision(CommitSelection context, EntryType2... types) {
        if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // Prefers the single selected row; if it is missing or of another type, it falls back to
        // the table's row.
        CommitContext2 revision = context.getSingleRow();
        if (revision == null || !Arrays.asList(types).contains(revision.getMode())) {
            revision = context.getRowFromTable();
        }
        // The chosen candidate is checked again: it must match one of the types and carry at least
        // one entry, else null is returned.
        if (revision != null && Arrays.asList(types).contains(revision.getMode()) && revision.getEntries().size() > 0) {
            return revision;
        } else {
            return null;
        }
    }

    public CompareAction(CommitSelection context, TaskExecutor executor, RepoSource sessionFactory, ComparisonViewFactory diffOptions, DialogOwner scope) {
        super(context);

        if (scope == null) throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");

        this.executor = executor;

        this.sessionFactory = sessionFactory;
        this.diffOptions = diffOptions;
        this.scope = scope;
        context.addListener(this);
    }

    protected void performCompare(CommitSelection context) {
        if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // require throws if findRevision finds nothing here, which isCompareable is meant to rule
        // out beforehand.
        CommitContext2 revision = (CommitContext2) Assertions.require(findRevision(context, EntryType2.FILE, EntryType2.SUBMODULE));
        CompareFilesTask task = new CompareFilesTask(revision, diffOptions, context.getRepoFile(), sessionFactory, scope);
        executor.execute(task);
    }

    protected boolean isCompareable(CommitSelection context) {
        if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        return super.isApplicable(context) && findRevision(context, EntryType2.FILE, EntryType2.SUBMODULE) != null;
    }

    /**
     * Each overload casts its context to CommitSelection and routes to the same check.
     */
    protected boolean isApplicable(ActionMap2 context) {
        return isCompareable((CommitSelection) context);
    }

    protected void run(Object context) {
        performCompare((CommitSelection) context);
    }

    protected boolean isApplicable(Object context) {
        return isCompareable((CommitSelection) context);
    }
}
