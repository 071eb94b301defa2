/*
 * Repository-side first step of dropping stashes: execute opens the entry's repository, lists its
 * stashes and hands them to a DropStashOperation, which also reads this object's fields.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class DropStashPrompt
    implements CommandExecutor
{
    final RepositoryEntry2 entry;
    final ChangesModel model;
    final RepoEntry2 node;
    final DropStashAction action;


    DropStashPrompt(
        DropStashAction action, RepositoryEntry2 entry, ChangesModel model, RepoEntry2 node )
    {
        this.action = action;
        this.entry = entry;
        this.model = model;
        this.node = node;
    }


    public Operation execute(
        @NotNull RepoSource repos,
        @NotNull ProgressReporter monitor,
        @NotNull CancelToken context,
        @NotNull DialogOwner host )
        throws DetailedException
    {
        java.util.List stashes;

        CommandParams config = repos.openRepository( entry );
        try {
            stashes = config.getStashHandler().listEntries();
        }
        finally {
            // Release runs in finally, so the repository is let go even when listing throws.
            config.release();
        }

        return new DropStashOperation( this, stashes );
    }

}
