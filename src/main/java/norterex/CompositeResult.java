/*
 * Applies the results a CompositeCommand collected to one session, in the order they were added;
 * an empty list does nothing.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class CompositeResult implements CommandResult {
    final List results;
    final CompositeCommand owner;

    CompositeResult(CompositeCommand compositeCommand, List results) {
        this.owner = compositeCommand;
        this.results = results;
    }

    @Override
    public void apply(@NotNull DialogOwner session) {
        final Iterator it = results.iterator();
        while (it.hasNext()) {
            final CommandResult action = (CommandResult) it.next();
            action.apply(session);
        }
    }
}
