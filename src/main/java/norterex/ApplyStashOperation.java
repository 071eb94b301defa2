/*
 * Runs after ApplyStashPrompt has listed the stashes. An empty list is only reported; otherwise
 * ApplyStashDialog is shown and, on confirmation, an ApplyStashTask is queued for the entry's root
 * with the chosen stash and options. The whole step is bracketed by model.begin and model.end.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApplyStashOperation
    implements Operation
{
    final java.util.List stashes;
    final ApplyStashPrompt prompt;


    ApplyStashOperation( ApplyStashPrompt prompt, List stashes )
    {
        this.prompt = prompt;
        this.stashes = stashes;
    }


    @SuppressWarnings( "SimplifiableIfStatement" )
    public void execute( @NotNull DialogOwner owner )
    {
        // end sits in the finally block, so it pairs with this begin on each early return and on
        // exceptions.
        prompt.model.begin();
        try {

            // The empty case has to be handled here because ApplyStashDialog asserts a non-empty
            // list.
            if ( stashes.isEmpty() ) {
                DialogFacade.showMessage2(
                    StashStrings2.applyStashText(),
                    StashStrings2.noStashToApplyMessage(),
                    StashStrings2.noStashToApplyDetail(),
                    false,
                    owner
                );
                return;
            }

            ApplyStashDialog dialog = new ApplyStashDialog( stashes, prompt.action.stashSource, owner );
            if ( !dialog.isConfirmed() ) {
                return;
            }

            CommitId2 commitId = dialog.getSelectedStash();
            boolean restoreIndex = dialog.isRestoreIndex();
            boolean dropAfterApply = dialog.isDropAfterApply();

            // The options are read from the dialog before it is dropped and go to the task
            // unchanged.
            prompt.action.host.getRunner().run(
                new ApplyStashTask(
                    Collections.singleton( prompt.node.getRoot() ),
                    commitId,
                    restoreIndex,
                    dropAfterApply
                ),
                new PrefixFilter( "Apply Stash" )
            );
        }
        finally {
            prompt.model.end();
        }
    }

}
