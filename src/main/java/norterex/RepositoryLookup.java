/*
 * Forwards repository requests to the source of the frame's change tracker, reading it at each
 * call. So it can be built before frame.changeTracker is set, but it must not be used until then.
 */
package norterex;

class RepositoryLookup implements RepoSource {
	final ProjectFrame frame;

	RepositoryLookup(ProjectFrame frame) {
		this.frame = frame;
	}

	public RepositorySession getContext(boolean refresh) {
		return this.frame.changeTracker.getSource().getContext(refresh);
	}

	public CommandParams getRepository(PathResolver2 resolver) {
		return this.frame.changeTracker.getSource().getRepository(resolver);
	}
}
