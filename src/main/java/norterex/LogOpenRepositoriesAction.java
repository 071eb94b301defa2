/*
 * Debug menu action that dumps the open repositories and the open packs of a RepositoryPool.
 */
package norterex;

final class LogOpenRepositoriesAction extends Action3 {
	private final RepositoryFactory2 repositories;

	public LogOpenRepositoriesAction(RepositoryFactory2 repositories) {
		if (repositories == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.repositories = repositories;
			this.setName("Log Open Repositories");
		}
	}

	@Override
	public void run() {
		((RepositoryPool)this.repositories).dumpOpenRepositories();
		((RepositoryPool)this.repositories).dumpOpenPacks();
	}

	@Override
	protected boolean isEnabled() {
		// run casts to RepositoryPool, so the action is enabled only when the given factory is
		// one.
		return super.isEnabled() && this.repositories instanceof RepositoryPool;
	}
}
