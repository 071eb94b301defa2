/*
 * Immutable holder for what a branch chooser needs from its environment: table settings, a
 * repository source, file attributes and a dialog owner. Values are stored as given, nulls
 * included.
 */
package norterex;

public final class RepoContext
{
    private final TableUiSettings repo;
    private final RepoSource session;
    private final Attributes fileSystem;
    private final DialogOwner executor;

    public RepoContext(TableUiSettings repo, RepoSource session, Attributes fileSystem, DialogOwner executor)
    {
        this.repo = repo;
        this.session = session;
        this.fileSystem = fileSystem;
        this.executor = executor;
    }

    public TableUiSettings getRepo()
    {
        return this.repo;
    }

    public RepoSource getSession()
    {
        return this.session;
    }

    public Attributes getFileSystem()
    {
        return this.fileSystem;
    }

    public DialogOwner getExecutor()
    {
        return this.executor;
    }
}
