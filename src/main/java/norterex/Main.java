package norterex;

import joptsimple.OptionException;

/**
 * Starts the program with the command line arguments.
 */
public final class Main {

	public static void main(String[] args) throws Exception {
		final CommandLineLauncher launcher;
		try {
			launcher = new CommandLineLauncher(args);
		}
		catch (OptionException e) {
			// the launcher has printed the message and the help
			System.exit(1);
			return;
		}
		launcher.runMain();
	}
}
