/*
 * Repository command that makes one branch track another. runOn checks its arguments, logs the
 * pair, and writes the tracking setting through RepositoryConfig.configureTracking. It then
 * reports a CONFIG change for the repository to the result handler.
 */
package norterex;

final class SetTrackingBranchTask extends PerRepositoryCommand {
	private final RefName2 branch;
	/**
	 * branch and trackingBranch are not null-checked; both reach configureTracking unchanged.
	 */
	private final RefName2 trackingBranch;
	
	public SetTrackingBranchTask(
		RepoEntry2 repo,
		RefName2 branch,
		RefName2 trackingBranch) {
		// Only the repository's root goes to the base class. A null repo fails here with
		// NullPointerException.
		super(repo.getRoot());
		this.branch = branch;
		this.trackingBranch = trackingBranch;
	}
	
	@Override
	protected void runOn(
		RepoEntry2 repo,
		CommandParams params,
		Reporter reporter,
		ResultHandler resultHandler,
		ProgressReporter progress,
		CancelToken util) throws DetailedException {
		if (repo == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (params == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (reporter == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (resultHandler == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (progress == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (util == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		log.info("Set tracking branch for " + repo
			+ " branch " + branch
			+ " to " + trackingBranch);
		
		RepositoryConfig.configureTracking(
			branch,
			trackingBranch,
			reporter.getMonitor(),
			params);
		
		resultHandler.notifyChanged(repo, ChangeType.CONFIG, false);
	}
}
