/*
 * Applies a stash to the repository entry singled out in a ChangesModel. When getSingleChange
 * yields an entry and checkRepository passes, an ApplyStashPrompt is handed to the host's runner;
 * the prompt lists the stashes and the flow continues in ApplyStashOperation.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Applies a previously remembered stash to the working tree.
 */
public final class ApplyStashAction
    extends ChangesAction<ChangesModel>
{
    /**
     * Supplies the remembered apply options and the session to ApplyStashDialog, which reaches it
     * through the prompt's action.
     */
    final ApplyOptionsHolder stashSource;


    public ApplyStashAction( ChangesModel model, ApplyOptionsHolder stashSource, ActionContext host )
    {
        super( model, host );
        this.stashSource = stashSource;

        model.register( this );
    }


    @Override
    protected boolean isApplicable( @NotNull ChangesModel model )
    {
        if ( !super.isApplicable( model ) ) {
            return false;
        }
        return model.getSingleChange() != null;
    }


    protected void performAction( @NotNull ChangesModel model )
    {
        RepositoryEntry2 entry = model.getSingleChange();
        assert entry != null;

        DialogOwner owner = host.getOwner();
        if ( !checkRepository( entry, StashStrings2.applyStashText(), owner ) ) {
            return;
        }

        RepoEntry2 node = entry.createView();

        CommandExecutor prompt = new ApplyStashPrompt( this, entry, model, node );
        host.getRunner().run( prompt );
    }

}
