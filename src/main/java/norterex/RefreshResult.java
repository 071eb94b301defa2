package norterex;

/**
 * What is left to do on the event thread after the repository list was reloaded.
 */
public interface RefreshResult extends CommandResult {
}
