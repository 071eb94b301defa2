/*
 * Command base that runs the inherited execution inside a transaction. A target counts as
 * applicable only when it is neither busy nor locked.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class TransactionalCommand extends Command {
    public TransactionalCommand(@NotNull ActionMap2 target) {
        super(target);
    }

    protected boolean isApplicable(@NotNull ActionMap2 target) {
        return !target.isBusy() && !target.isLocked();
    }

    @Override
    public final void execute() {
        Transaction transaction = (Transaction) getTransaction();
        transaction.begin();
        try {
            super.execute();

        } finally {
            // The end call sits in a finally block, so it still follows begin when execution
            // throws.
            transaction.end();
        }
    }

    @Override
    protected boolean isApplicable(Object o) {
        // Casts the argument and uses the typed check, so a non-ActionMap2 argument throws
        // ClassCastException.
        return isApplicable((ActionMap2) o);
    }
}
