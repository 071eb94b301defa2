package norterex;

/**
 * Starts the program with the command line arguments.
 */
public final class Main {

	public static void main(String[] args) throws Exception {
		new CommandLineLauncher(args).runMain();
	}
}
