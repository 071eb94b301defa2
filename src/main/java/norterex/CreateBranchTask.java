/*
 * Runs once per repository. It logs the request, creates the branch with the overwrite flag,
 * optionally configures tracking, then optionally checks the branch out and reports the checkout
 * to the result handler.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Creates one branch in each target repository. Tracking is configured only when the start point
 * is a RefName2, so a null start point or any other CommitRef kind creates an untracked branch.
 */
final class CreateBranchTask extends PerRepositoryCommand {

    public CreateBranchTask(final PathResolver2 host, final String branchName, final CommitRef startPoint, final boolean checkoutBranch, final boolean overwriteExisting) {
        super(host);
        this.branchName = branchName;
        this.startPoint = startPoint;
        this.checkoutBranch = checkoutBranch;
        this.overwriteExisting = overwriteExisting;
    }

    @Override
    protected void runOn(@NotNull RepoEntry2 repoEntry, @NotNull CommandParams command, @NotNull Reporter reporter,
                         @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress, @NotNull CancelToken cancel) throws DetailedException {
        LOG.info("Add branch " + repoEntry + " (branchName=" + this.branchName + ";startPoint=" + this.startPoint + ";checkoutBranch="
                + this.checkoutBranch + ";overwriteExistingBranch=" + this.overwriteExisting + ")");
        final BranchOperations ops = command.getBranchOperations();
        final RefName2 newRefName = RefName2.fromName(this.branchName);
        // The branch must exist before tracking is configured or it is checked out. createBranch
        // receives the overwrite flag, so BranchOperations decides how an existing name is
        // handled.
        ops.createBranch(newRefName, this.startPoint, this.overwriteExisting, reporter.getMonitor());
        if (this.startPoint instanceof RefName2) {
            RepositoryConfig.configureTracking(newRefName, (RefName2) this.startPoint, reporter.getMonitor(), command);
        }
        if (this.checkoutBranch) {
            final CommitOperations ccLocalCommands = command.getRemoteCommands();
            // The name is parsed into a fresh RefName2 instead of reusing newRefName; both come
            // from the same branchName.
            ccLocalCommands.checkout(RefName2.fromName(this.branchName), null, false, reporter.getMonitor(), new ProgressAdapter(progress));
            // The checkout is reported only after checkout returns, so a failing checkout throws
            // before the result handler is told of it.
            resultHandler.report(repoEntry, ChangeType.CHECKOUT, false);
        }
    }

    private final String branchName;
    private final CommitRef startPoint;
    private final boolean checkoutBranch;
    private final boolean overwriteExisting;

}
