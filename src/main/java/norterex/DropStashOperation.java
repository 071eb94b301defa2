/*
 * Dialog-side step of dropping stashes. An empty list is only reported; otherwise DropStashDialog
 * is shown and, on confirmation, a DropStashTask is queued for the entry's root with every
 * selected commit id. model.begin and model.end bracket the step.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class DropStashOperation
    implements Operation
{
    final java.util.List stashes;
    final DropStashPrompt prompt;


    DropStashOperation( DropStashPrompt prompt, List stashes )
    {
        this.prompt = prompt;
        this.stashes = stashes;
    }


    @SuppressWarnings( "SimplifiableIfStatement" )
    public void execute( @NotNull DialogOwner owner )
    {
        // Paired with end in the finally block, which also runs on both early returns.
        prompt.model.begin();
        try {

            // Handled here because DropStashDialog asserts a non-empty list.
            if ( stashes.isEmpty() ) {
                DialogFacade.showMessage2(
                    StashStrings2.dropStashText(),
                    StashStrings2.noStashToDropMessage(),
                    StashStrings2.noStashToDropDetail(),
                    false,
                    owner
                );
                return;
            }

            DropStashDialog dialog = new DropStashDialog( stashes, prompt.action.stashSource, owner );
            if ( !dialog.isConfirmed() ) {
                return;
            }

            // Commit ids in selection order; the list may hold several.
            List commitIds = dialog.getSelectedStashes();

            prompt.action.host.getRunner().run(
                new DropStashTask( Collections.singleton( prompt.node.getRoot() ), commitIds ),
                new PrefixFilter( "Drop Stash" )
            );
        }
        finally {
            prompt.model.end();
        }
    }

}
