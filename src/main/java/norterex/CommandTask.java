/*
 * Adapts a CommandRunner into an AbstractCommand. perform runs the runner against the stored
 * RepoSource, passing this object as both reporter and result handler, and returns null. The
 * message, output and result callbacks have empty bodies, so everything the runner reports is
 * discarded. getOutput and getMonitor both return this object.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class CommandTask extends AbstractCommand implements ResultHandler, CommandOutput, Reporter {

	private final RepoSource repoSource;
	private final CommandRunner runner;

	public CommandTask(@NotNull CommandRunner runner, @NotNull RepoSource repoSource, @NotNull DialogOwner environment) {
		super(environment);

		this.runner = runner;
		this.repoSource = repoSource;
	}

	@Override
	protected CommandResult perform(@NotNull ProgressReporter progress, @NotNull CancelToken cancel, @NotNull DialogOwner owner) throws DetailedException {
		// Exceptions from the runner propagate out of perform unchanged.
		runner.run(repoSource, this, this, progress, cancel);

		return null;
	}

	public void info(String msg) {
	}

	public void warn(String msg) {
	}

	public void printOut(@NotNull String text) {
	}

	public void printErr(@NotNull String text) {
	}

	public void handle(@NotNull RepoEntry2 entry, @NotNull ChangeType type, boolean flagged) {
	}

	public CommandOutput getOutput() {
		return this;
	}

	public CommandOutput getMonitor() {
		return this;
	}
}
