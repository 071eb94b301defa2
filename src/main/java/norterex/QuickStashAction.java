/*
 * Quick-stash command. It lets the user pick a working tree from the QuickStashList entries,
 * remembers that pick in QuickStashSettings, and runs a stash save on it grouped with a model
 * refresh in one progress group. With no entries it only shows a warning.
 */
package norterex;

import java.util.Collections;
import java.util.Date;
import java.util.List;

final class QuickStashAction
    extends Action3
{
    private final QuickStashList model;
    private final RepositoryContext3 context;


    public QuickStashAction( QuickStashList model, RepositoryContext3 context )
    {
        this.model = model;
        this.context = context;

        setName( StashStrings.getStashTitle() );
    }


    @Override
    public void run()
    {
        List stashes = model.getStashes();

        DialogOwner owner = WindowRegistry.instance.getDefaultHost();
        if ( stashes.isEmpty() ) {
            DialogFacade.showWarning(
                StashStrings.getStashLabel(),
                "No roots to stash.",
                "No valid project roots have been found.",
                false,
                owner
            );
            return;
        }

        QuickStashSettings settings = context.getStash();
        // The remembered tree, if any, is preselected in the dialog.
        StashSelectionDialog dialog =
            new StashSelectionDialog( stashes, settings.getWorkingTree(), owner );
        if ( !dialog.isConfirmed() ) {
            return;
        }

        SubmoduleLocation selected = dialog.getSelectedStash();
        // Stored before the save runs, so the next dialog preselects this tree even if the save
        // fails.
        settings.setWorkingTree( selected.getDirectory() );

        CommandConfig config = new CommandConfig( owner );

        // Arguments map as in SaveStashAction: keepIndex false, addUntracked true, and a message
        // made of the fixed prefix plus the current date and time in the context's date-time
        // format.
        StashSaveAction stashSave =
            new StashSaveAction(
                Collections.singleton( new Directory( selected.getDirectory() ) ),
                false,
                true,
                "[NorteRex quick stash]-" + context.getDateSettings().getDateTimeFormat().format( new Date() )
            );
        CommandTask stashSaveTask = new CommandTask( stashSave, context, config );
        QuickStashTask quickStashTask = new QuickStashTask( model, config );

        // Groups the save with a QuickStashTask, whose perform only calls model.refresh().
        ProgressGroup progressTask =
            new ProgressGroup(
                ProgressGroup.of( stashSaveTask, 1.0, false ),
                ProgressGroup.of( quickStashTask, 0.0, true )
            );

        TaskRunner.runWithProgress(
            progressTask, context.getRefTools(), "Saving Stash", false, owner );
    }

}
