/*
 * Removes each given stash commit id from every repository root it receives, then reports the
 * repository as updated.
 */
package norterex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class DropStashTask
    extends PerRepositoryCommand
{
    /**
     * Raw list whose elements are cast to CommitId2 in runOn; an element of another type fails
     * there with ClassCastException.
     */
    private final List stashes;


    public DropStashTask( Set roots, List stashes )
    {
        super( roots );
        this.stashes = stashes;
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
        log.info( "Stash drop " + repository + ": " + stashes );

        AuthHandler stashHandler = config.getStashHandler();

        for ( Object result : stashes ) {
            CommitId2 commitId = ( CommitId2 ) result;
            stashHandler.removeRef( commitId, reporter.getMonitor() );
        }

        // If a removeRef throws part-way through the loop, this UPDATED notification is skipped.
        notify.notifyChanged( repository, ChangeType.UPDATED, false );
    }

}
