/*
 * Sink for a command's output and error lines, plus the shared command logger and a NONE default.
 */
package norterex;

public interface CommandOutput {
    static final Logger2 commandLog = LoggerFactory.getLogger("norterex.core.command");
    static final CommandOutput NONE = new CommandErrorLogger();

    void printOut(String line);

    void printErr(String line);
}
