package norterex;

/**
 * Resolves frame.changeTracker on each call, so it may be created before changeTracker is
 * assigned.
 */
class RepositoryLookup implements RepoSource {
	final ProjectFrame frame;

	RepositoryLookup(ProjectFrame frame) {
		this.frame = frame;
	}

	public RepoStatus getStatus(boolean refresh) {
		return this.frame.changeTracker.getSource().getStatus(refresh);
	}

	public CommandParams getResult(PathResolver2 resolver) {
		return this.frame.changeTracker.getSource().getResult(resolver);
	}
}
