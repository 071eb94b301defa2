/*
 * Runs one update pass per repository. It first does either a progress-tracked run on one target
 * path or a cleanup of the whole repository. It then does either a submodule update from the
 * repository root or a message dialog. Finally it reports the repository as updated.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class ApplyUpdateOperation extends PerRepositoryCommand
{
    /**
     * Null means no single path was chosen, and runOn then cleans up the whole repository instead.
     */
    private final FilePath target;
    private final boolean fetchRemote;
    private final DialogOwner progressMonitor;
    private final CheckoutSource listener;
    private final ActionLabels errorHandler;

    public ApplyUpdateOperation(Set repos, FilePath target, boolean fetchRemote, @NotNull CheckoutSource listener,
                            @NotNull ActionLabels errorHandler, @NotNull DialogOwner progressMonitor) {
        super(repos);
        this.target = target;
        this.fetchRemote = fetchRemote;
        this.listener = listener;
        this.errorHandler = errorHandler;
        this.progressMonitor = progressMonitor;
    }

    @Override
    protected void runOn(@NotNull RepoEntry2 repo, @NotNull CommandParams params, @NotNull Reporter reporter,
                         @NotNull ResultHandler resultHandler, @NotNull ProgressReporter progress,
                         @NotNull CancelToken context)
        throws DetailedException {
        RepositoryHandler svnHandler = params.getRepositoryHandler();

        if (target != null) {
            svnHandler.runWithProgress(target, reporter.getMonitor(), new ProgressAdapter(progress));
        }
        else {
            svnHandler.cleanup(reporter.getMonitor());
        }

        // When false, no submodule update runs; only the sync message is shown, owned by the
        // stored dialog owner.
        if (fetchRemote) {
            SubmoduleUpdateJob.updateAll(repo.getRoot(), RepositoryCache.of(params), null,
                                         true, true, reporter, resultHandler, listener, progress, context);
        }
        else {
            DialogFacade.showMessage2(
                SubmoduleStrings.getSyncTitle(), SubmoduleStrings.getConfiguredMessage(),
                SubmoduleStrings.getCloneHint(errorHandler), false,
                progressMonitor);
        }

        // Reported after either branch, so the repository is marked updated whether or not
        // submodules were fetched.
        resultHandler.handle(repo, ChangeType.UPDATED, true);
    }
}
