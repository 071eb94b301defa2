/*
 * Applies one stash, chosen by commit id, in each repository root it is given, then reports the
 * repository as updated. Both flags pass unchanged to the stash handler's applyRef.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class ApplyStashTask
    extends PerRepositoryCommand
{
    private final CommitId2 stashRef;
    private final boolean restoreIndex;
    private final boolean dropAfterApply;


    public ApplyStashTask( Set roots, @NotNull CommitId2 stashRef, boolean restoreIndex, boolean dropAfterApply )
    {
        super( roots );
        this.stashRef = stashRef;
        this.restoreIndex = restoreIndex;
        this.dropAfterApply = dropAfterApply;
    }


    @Override
    protected void runOn(
        @NotNull RepoEntry2 repository,
        @NotNull CommandParams config,
        @NotNull Reporter reporter,
        @NotNull ResultHandler notify,
        @NotNull ProgressReporter monitor,
        @NotNull CancelToken context )
        throws DetailedException
    {
        // Logs the stash and both flags, for example "(restoreIndex=true;dropStash=false)", before
        // anything is applied.
        log.info( "Stash apply " + repository + ": " + stashRef + " (restoreIndex=" + restoreIndex + ";dropStash=" + dropAfterApply + ")" );

        monitor.setMessage( DialogStrings.withEllipsis( "Applying stash to " + repository.getRoot().getRootDirectory() ) );
        config.getStashHandler().applyRef(
            stashRef,
            restoreIndex,
            dropAfterApply,
            reporter.getMonitor()
        );

        // Reached only if applyRef returns without throwing, so a failed apply sends no UPDATED
        // notification.
        notify.notifyChanged( repository, ChangeType.UPDATED, false );
    }

}
