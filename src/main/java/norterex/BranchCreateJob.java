/*
 * Runs the branch-creation dialog while the transaction lock is held, then queues a
 * CreateBranchTask with the name, checkout and overwrite choices the dialog returns. The dialog
 * and the task both act on repository2. The lock begins before the dialog and ends in finally,
 * whether the user confirms, cancels or an exception escapes.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class BranchCreateJob extends BranchQueryTask {
    final Transaction lock;
    final ActionContext repositoryInfo;
    final BranchChooserOptions target;
    final PathResolver2 repository2;
    final RepoContext monitor;
    final CommandPanelHost executor;
    final CommitRef listener;

    /**
     * BranchWatcher.install passes the same resolver as both repository and repository2, and the
     * host taken from repositoryInfo as executor.
     */
    BranchCreateJob(PathResolver2 repository,
                    Transaction lock,
                    ActionContext repositoryInfo,
                    BranchChooserOptions target,
                    PathResolver2 repository2,
                    RepoContext monitor,
                    CommandPanelHost executor,
                    CommitRef listener) {
        super(repository);
        this.lock = lock;
        this.repositoryInfo = repositoryInfo;
        this.target = target;
        this.repository2 = repository2;
        this.monitor = monitor;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    protected void publish(@NotNull BranchNameValidator validator, @NotNull TagNameValidator queryContext) {
        this.lock.begin();

        try {
            CreateBranchDialog dialog = new CreateBranchDialog(validator, this.repositoryInfo, this.target, this.repository2, this.monitor, this.repositoryInfo.getOwner());
            // On cancel nothing is queued, and the finally block still ends the lock.
            if (!dialog.showDialog()) {
                return;
            }

            String branchName = dialog.getBranchName();
            boolean checkoutBranch = dialog.isCheckBoxSelected();
            boolean overwrite = dialog.isConfirmed3();

            this.executor.execute(new CreateBranchTask(this.repository2, branchName, this.listener, checkoutBranch, overwrite), new PrefixFilter("Add Branch"));
        } finally {
            this.lock.end();
        }
    }
}
