/*
 * Repository-side first step of applying a stash: execute opens the entry's repository, lists its
 * stashes and returns an ApplyStashOperation that carries them. That operation also reads this
 * object's fields.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApplyStashPrompt
    implements CommandExecutor
{
    final RepositoryEntry2 entry;
    final ChangesModel model;
    final RepoEntry2 node;
    final ApplyStashAction action;


    ApplyStashPrompt(
        ApplyStashAction action, RepositoryEntry2 entry, ChangesModel model, RepoEntry2 node )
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
            // Release runs in finally, so the repository is let go even when listing throws; the
            // list is used only after the release.
            config.release();
        }

        return new ApplyStashOperation( this, stashes );
    }

}
