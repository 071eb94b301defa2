package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks the Git executable before it is first used: it must run and be recent enough.
 */
final class GitUpdateRunner {
	/**
	 * The oldest Git version the program works with.
	 */
	static final String MINIMUM_VERSION = "1.7.2";

	private GitUpdateRunner() {
	}

	/**
	 * Throws when the executable of runner cannot report its version or is older than
	 * MINIMUM_VERSION.
	 */
	static void execute(@NotNull GitRunner runner, @Nullable DialogOwner owner) throws DetailedException {
		String version = runner.getVersionNumber();
		if (version == null)
			throw new DetailedException("The Git executable could not be run.", "Please check the Git executable in the preferences: " + runner.getDirectory());
		if (GitRunner.isOlderThan(version, MINIMUM_VERSION))
			throw new DetailedException("Git " + version + " is too old.", "Git " + MINIMUM_VERSION + " or newer is needed. Please choose another Git executable in the preferences.");
	}
}
