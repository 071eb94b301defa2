/*
 * Command that only refreshes the QuickStashList; QuickStashAction runs it in the same progress
 * group as a stash save.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class QuickStashTask
    extends AbstractCommand
{
    private final QuickStashList model;


    public QuickStashTask( QuickStashList model,
                           @NotNull DialogOwner config )
    {
        super( config );
        this.model = model;
    }


    @Override
    protected Operation perform(
        @NotNull ProgressReporter monitor, @NotNull CancelToken context, @NotNull DialogOwner host )
    {
        model.refresh();
        // No follow-up Operation is returned.
        return null;
    }

}
