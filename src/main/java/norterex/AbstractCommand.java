/*
 * Base for commands that do their work in perform and hand any non-null result to the host through
 * handleResult. executeWith asks the host for its dialog owner first and passes it to perform, so
 * results and error dialogs share that owner. toRunnable wraps a command to run without progress
 * reporting or cancellation.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCommand {
    public static final Logger2 log = LoggerFactory.getLogger("sg.command");

    private final DialogOwner host;

    protected abstract CommandResult perform(@NotNull ProgressReporter reporter, @NotNull CancelToken target, @NotNull DialogOwner screen) throws DetailedException, CommandException;

    public static Runnable toRunnable(AbstractCommand command) {
        return new CommandRunnable(command);
    }

    public AbstractCommand(@NotNull DialogOwner logic) {
        this.host = logic;
    }

    public final void executeWith(@NotNull ProgressReporter reporter, @NotNull CancelToken target) throws CommandException {
        final DialogOwner session = host.getDialogOwner();
        try {
            final CommandResult result = perform(reporter, target, session);
            if (result != null) {
                host.handleResult(result);
            }
        } catch (NorteRexException ex) {
            log.info("Operation cancelled.");
            log.debug(ex.getMessage(), ex);
        } catch (DetailedException ex) {
            log.error(ex.getMessage(), ex);
            GitErrorReporter.reportGitError(ex, false, session);
        }
    }
}
