/*
 * Runnable that runs a command with the no-op progress reporter and CancelToken.NONE, discarding
 * any CommandException.
 */
package norterex;

final class CommandRunnable implements Runnable {
    final AbstractCommand command;

    CommandRunnable(AbstractCommand command) {
        this.command = command;
    }

    @Override
    public void run() {
        try {
            command.executeWith(NullProgressReporter.INSTANCE, CancelToken.NONE);
        } catch (CommandException ex) {
            // ignore
        }
    }
}
