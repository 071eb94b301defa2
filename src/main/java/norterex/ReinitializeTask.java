/*
 * Command that reloads the whole log of the current repository root with
 * LoadMode.REINITIALIZE_FULL and an empty list, then returns a ReinitializeCallback that selects
 * all roots. A null listener or a null perform argument throws IllegalArgumentException.
 */
package norterex;

import java.util.Collections;

final class ReinitializeTask extends AbstractCommand {

	private final GraphController context;
	final BranchController repository;
	private final RepoSource repoProvider;

	public ReinitializeTask(
		GraphController context,
		BranchController repository,
		RepoSource repoProvider, 
		DialogOwner listener)
	{
		super(listener);
		
		if (listener == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		
		this.context = context;
		this.repository = repository;
		this.repoProvider = repoProvider;
	}

	@Override
	protected CommandResult perform(ProgressReporter progressListener, CancelToken runMode, DialogOwner owner) throws DetailedException {
		if (progressListener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (runMode == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (owner == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		
		CommandParams params = repoProvider.paramsFor(context.getModel().getRepo().getRoot());
		// The parameters are closed in finally, so they are released even when loadLog throws and
		// no callback is returned.
		try {
			context.loadLog(params, Collections.emptyList(), LoadMode.REINITIALIZE_FULL, true);
			return new ReinitializeCallback(this);
		}
		finally {
			params.close();
		}
	}
}
