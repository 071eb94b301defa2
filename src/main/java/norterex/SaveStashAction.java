/*
 * Saves a stash for the repository entry singled out in a ChangesModel. After checkRepository
 * passes, it asks for a message and two options in StashSaveDialog and queues a StashSaveAction on
 * the entry's root. Unlike apply and drop, it reads no stash list first, so it needs no prompt
 * step.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class SaveStashAction
    extends ChangesAction<ChangesModel>
{
    private final ApplyOptionsHolder stashSource;


    public SaveStashAction( ChangesModel model, ApplyOptionsHolder stashSource, ActionContext host )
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
        if ( !checkRepository( entry, StashStrings2.saveStashText(), owner ) ) {
            return;
        }

        RepoEntry2 node = entry.createView();

        // The dialog gets the holder of remembered options; a cancelled dialog ends the action
        // with nothing queued.
        StashSaveDialog dialog = new StashSaveDialog( stashSource, owner );
        if ( !dialog.isConfirmed() ) {
            return;
        }

        String message = dialog.getMessage();
        boolean keepIndex = dialog.isKeepIndex();
        boolean addUntracked = dialog.isAddUntracked();

        // Arguments follow the constructor's order: roots, keepIndex, addUntracked, message.
        host.getRunner().run(
            new StashSaveAction(
                Collections.singleton( node.getRoot() ),
                keepIndex,
                addUntracked,
                message
            ),
            new PrefixFilter( "Save Stash" )
        );
    }

}
