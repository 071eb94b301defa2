/*
 * Runs a CommandExecutor as an AbstractCommand. perform passes the stored RepoSource, which has no
 * not-null annotation, together with the progress reporter, cancel token and owner it receives,
 * and returns the executor's result.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ExecutorTask extends AbstractCommand {

	private final CommandExecutor executor;
	private final RepoSource repoSource;

	public ExecutorTask(@NotNull CommandExecutor executor, RepoSource repoSource, @NotNull DialogOwner environment) {
		super(environment);

		this.executor = executor;
		this.repoSource = repoSource;
	}

	@Override
	protected CommandResult perform(@NotNull ProgressReporter progress, @NotNull CancelToken cancel, @NotNull DialogOwner owner) throws DetailedException, AbortedException {
		return executor.execute(repoSource, progress, cancel, owner);
	}
}
