/*
 * Wraps a command so that the branch manager's table is reloaded after the command runs without
 * error. The keys come straight from the wrapped command.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

class RefreshingTaskSource implements CommandRunner {

	RefreshingTaskSource(final BranchManagerDialog table, final CommandRunner taskSource) {
		this.table = table;
		this.delegate = taskSource;
	}

	@NotNull
	@Override
	public Set getKeys() {
		return this.delegate.getKeys();
	}

	@Override
	public void run(@NotNull final RepoSource source, @NotNull final Reporter monitor,
						@NotNull final ResultHandler resultSink, @NotNull final ProgressReporter progress,
						@NotNull final CancelToken cancellation) throws DetailedException {
		this.delegate.run(source, monitor, resultSink, progress, cancellation);
		// If run throws, this reload is skipped and the exception propagates.
		this.table.table.load();
	}

	final CommandRunner delegate;
	final BranchManagerDialog table;

}
