/*
 * Decorates a CommandOutput so that each line is logged at info level with a stdout: or stderr:
 * prefix, then passed on to the delegate.
 */
package norterex;

public final class LoggingCommandOutput extends DelegatingOutput {
    public static CommandOutput wrap(CommandOutput delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // When info logging is off at wrap time, the delegate comes back unwrapped. Turning
        // logging on later does not affect outputs already handed out.
        return log.isInfoEnabled() ? new LoggingCommandOutput(delegate) : delegate;
    }

    private LoggingCommandOutput(CommandOutput delegate) {
        super(delegate);
        if (delegate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    public void printOut(String line) {
        if (line == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        log.info("stdout: " + line);
        super.printOut(line);
    }

    @Override
    public void printErr(String line) {
        if (line == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        log.info("stderr: " + line);
        super.printErr(line);
    }

    private static final Logger2 log = LoggerFactory.getLogger("norterex.command.logging");
}
