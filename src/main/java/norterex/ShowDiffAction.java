/*
 * Watches branches from one selected commit. The action is applicable when exactly one non-null
 * commit with commit info is selected. Running it installs a BranchWatcher for that commit id with
 * the action context, the selection, the branch options and the repository context. The three
 * overrides at the end cast the generic context to CommitSelection and pass it to the typed
 * methods.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ShowDiffAction extends SelectionActionBase {
    private final ActionContext host;
    private final BranchChooserOptions diffOptions;
    private final RepoContext diffTarget;

    public ShowDiffAction(final CommitSelection selectionModel, @NotNull final ActionContext host, @NotNull final BranchChooserOptions diffOptions, @NotNull final RepoContext diffTarget) {
        super(selectionModel);
        if (host == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (diffOptions == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (diffTarget == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.host = host;
        this.diffOptions = diffOptions;
        this.diffTarget = diffTarget;
        // Registers the action with the selection so it is re-evaluated on every selection change.
        selectionModel.addAction(this);
    }

    protected boolean isApplicable(@NotNull final CommitSelection selectionModel) {
        if (selectionModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // getSingleCommitInfo ignores whether the row has a file. Unlike checkout, this action
        // also works for commits without one.
        return super.isApplicable(selectionModel) && selectionModel.getSingleCommitInfo() != null;
    }

    protected void runOn(@NotNull final CommitSelection selectionModel) {
        if (selectionModel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Relies on isApplicable having held, so the assertion fires if the selection changed in
        // between.
        final CommitId2 commitId = Assertions.notNull(selectionModel.getSingleCommitInfo()).getCommitId();
        // The commit id is wrapped in an ObjectRef before being handed to the watcher, along with
        // the selection itself.
        BranchWatcher.install(selectionModel.getRepoFile(), new ObjectRef(commitId), this.host, selectionModel, this.diffOptions, this.diffTarget);
    }

    @Override
    protected boolean isApplicable(final ActionMap2 model) {
        return this.isApplicable((CommitSelection) model);
    }

    @Override
    protected void run(final Object context) {
        this.runOn((CommitSelection) context);
    }

    @Override
    protected boolean isApplicable(final Object context) {
        return this.isApplicable((CommitSelection) context);
    }
}
