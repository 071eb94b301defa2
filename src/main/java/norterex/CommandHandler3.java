package norterex;

/**
 * Handles a command against a git runner. Failures surface as NorteRexException.
 */
public interface CommandHandler3 {
    CommandHandler3 NOOP = new NoOpListener();

    void handle(GitRunner runner) throws NorteRexException;
}
