/*
 * Pairs a repository with a flag that is true only when its configuration lists at least one SVN
 * remote; a missing configuration gives false.
 */
package norterex;

public final class RepositoryScope {
	public static RepositoryScope create(RepoView owner) {
		// The config is read from the view's repository state, which must be present.
		RepositoryEntry2 state = owner.getRepositoryState();
		RepositoryConfig config = state.getConfig();
		return create(owner, config);
	}

	public static RepositoryScope create(RepoEntry2 repository, RepositoryConfig config) {
		boolean nonEmpty = config != null && config.getSvnRemotes().size() > 0;
		return new RepositoryScope(repository, nonEmpty);
	}

	private final RepoEntry2 repository;
	private final boolean nonEmpty;

	private RepositoryScope(RepoEntry2 repository, boolean nonEmpty) {
		this.repository = repository;
		this.nonEmpty = nonEmpty;
	}

	public RepoEntry2 getRepository() {
		return this.repository;
	}

	public boolean hasEntries() {
		return this.nonEmpty;
	}
}
