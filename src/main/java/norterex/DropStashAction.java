/*
 * Drops stashes from the repository entry singled out in a ChangesModel, following the same path
 * as applying. After checkRepository passes, a DropStashPrompt goes to the host's runner and the
 * flow continues in DropStashOperation.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Drops previously saved stashes from the repository.
 */
public final class DropStashAction
    extends ChangesAction<ChangesModel>
{
    /**
     * Holds only a date format source, unlike the apply action; DropStashOperation passes it to
     * DropStashDialog for the date column.
     */
    final DateFormatProvider stashSource;


    public DropStashAction( ChangesModel model, ActionContext host, DateFormatProvider stashSource )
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
        if ( !checkRepository( entry, StashStrings2.dropStashText(), owner ) ) {
            return;
        }

        RepoEntry2 node = entry.createView();

        CommandExecutor prompt = new DropStashPrompt( this, entry, model, node );
        host.getRunner().run( prompt );
    }

}
