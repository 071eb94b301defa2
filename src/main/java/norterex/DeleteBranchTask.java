/*
 * Removes one branch, named by its full ref name, in each target repository, and logs the
 * repository and branch first.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class DeleteBranchTask extends PerRepositoryCommand {

	public DeleteBranchTask(@NotNull final PathResolver2 parent, @NotNull final RefName2 branchRef) {
		super(parent);
		this.branchRef = branchRef;
	}

	@Override
	protected void runOn(@NotNull final RepoEntry2 context, @NotNull final CommandParams command,
			@NotNull final Reporter reporter, @NotNull final ResultHandler resultHandler,
			final @NotNull ProgressReporter progress, @NotNull final CancelToken cancel) throws RefException {
		LOG.info("Remove branch '" + this.branchRef + "' from " + context + ".");
		final BranchOperations ops = command.getBranchOperations();
		// Progress goes to the reporter's monitor, and a RefException from removeBranch propagates
		// to the caller.
		ops.removeBranch(this.branchRef, reporter.getMonitor());
	}

	@NotNull
	private final RefName2 branchRef;

}
