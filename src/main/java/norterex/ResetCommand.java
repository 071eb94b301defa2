/*
 * Resets one repository to a commit in the given mode. For a hard reset it also resets every
 * submodule without fetching and reports their failures. It then clears the pending commit message
 * and reports the repository as processed. With no finally block, the processed report is sent
 * only when no exception escapes.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ResetCommand extends PerRepositoryCommand {

    private final boolean fixLineEndings;
    private final CommitId2 targetCommit;
    private final ResetMode resetMode;

    public ResetCommand(boolean fixLineEndings, @NotNull PathResolver2 repositorySelector, @NotNull CommitId2 targetCommit, @NotNull ResetMode resetMode) {
        super(repositorySelector);
        this.fixLineEndings = fixLineEndings;
        this.targetCommit = targetCommit;
        this.resetMode = resetMode;
    }

    @Override
    protected void runOn(@NotNull RepoEntry2 repository, @NotNull CommandParams repositoryManager, @NotNull Reporter reporter, @NotNull ResultHandler logger, @NotNull ProgressReporter progressReporter, @NotNull CancelToken changed) throws DetailedException {
        log.info("Reset " + repository + " to " + this.targetCommit + ".");
        repositoryManager.getCommitOperations().processEntryWith(this.fixLineEndings, reporter.getMonitor(), new ObjectRef(this.targetCommit), this.resetMode, new ProgressAdapter(progressReporter));
        // Only a hard reset touches submodules, because the other modes leave the working tree
        // alone.
        if (this.resetMode == ResetMode.HARD) {
            SubmoduleResetter resetter = SubmoduleResetter.create(true, true, reporter, repositoryManager);
            resetter.resetAll(FetchMode.NO_FETCH, true, logger, progressReporter, changed);
            resetter.reportFailures();
        }
        // Clearing discards any message a cherry-pick left pending.
        PendingMessage.load(repositoryManager.getPaths()).clear();
        logger.handle(repository, ChangeType.PROCESSED, false);
    }
}
