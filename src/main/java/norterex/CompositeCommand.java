/*
 * Runs several commands in sequence as one command, collecting their results into a
 * CompositeResult that applies them later in the same order.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CompositeCommand extends AbstractCommand {
    private final List commands;

    public CompositeCommand(@NotNull DialogOwner config, AbstractCommand... commands) {
        super(config);
        this.commands = Arrays.asList(commands);
    }

    @Override
    protected CommandResult perform(
            @NotNull ProgressReporter reporter,
            @NotNull CancelToken target,
            @NotNull DialogOwner session
    ) throws DetailedException, CommandException {
        List results = new ArrayList();

        // The ProgressIterator is both the loop iterator and the reporter each child receives.
        ProgressIterator chain = new ProgressIterator(commands, reporter);
        while (chain.hasNext()) {
            final AbstractCommand next = (AbstractCommand) chain.next();
            // Children's perform is called directly, not executeWith, so an exception from one
            // child stops the chain and propagates; null results are skipped, and a
            // CompositeResult is returned even when empty.
            final CommandResult uiAction = next.perform(chain, target, session);
            if (uiAction != null)
                results.add(uiAction);
        }

        return new CompositeResult(this, results);
    }
}
