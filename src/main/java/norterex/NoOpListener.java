package norterex;

/**
 * Does nothing before a command runs.
 */
final class NoOpListener implements CommandHandler3 {

	public void handle(GitRunner runner) {
	}
}
