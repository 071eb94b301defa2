/*
 * Serves views, settings and rebase and merge configuration per repository by reading that
 * repository's entry in the AppServices file status cache. Table UI settings come instead from the
 * services' getCredentials. Any null result becomes an IllegalStateException.
 */
package norterex;

final class RepositoryDataProvider implements CommitViewFactory, RebaseConfigurationProvider, RebaseFactory {
    private final AppServices dataSource;

    public RepositoryDataProvider(AppServices dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public CommitView createView(PathResolver2 delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        CommitView _tableView = this.dataSource.getFileStatusCache().get(delegate).getCommitView();
        if (_tableView == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tableView;
    }

    @Override
    public TableUiSettings getView() {
        // No repository is involved here, so every caller gets the same settings object.
        TableUiSettings _settings = this.dataSource.getCredentials();
        if (_settings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _settings;
    }

    @Override
    public MergeSettings createRebase(PathResolver2 pathresolver2) {
        // The per-repository merge options are returned under the MergeSettings type.
        MergeOptions _settings = this.dataSource.getFileStatusCache().get(pathresolver2).getMergeOptions();
        if (_settings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _settings;
    }

    @Override
    public RebaseConfiguration getConfiguration(PathResolver2 repository) {
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        RebaseConfiguration _config = this.dataSource.getFileStatusCache().get(repository).getRebaseConfiguration();
        if (_config == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _config;
    }
}
