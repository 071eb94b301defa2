/*
 * Builds a RepoUpdater for a path. It opens the git repository found through the task's lookup of
 * that path. When the object database is valid, it creates a TreeWalker over the repository,
 * guarded by a RefreshCondition on the same options. When the database is invalid, it returns an
 * updater with no repository and no walker. Every updater it builds shares the factory's created
 * set, and runUpdate adds its relative path there when the walker reports an update; getCreated
 * exposes that live set.
 */
package norterex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RepoFactory implements ScannerFactory
{
  private final RepositoryFactory2 repoStore;
  private final GitInstallation context;
  private final GitConfigLoader resolver;
  private final ScanOptions options;
  /**
   * One set shared by reference with every updater this factory creates, so all of them record
   * into it.
   */
  private final Set created;


  public RepoFactory(RepositoryFactory2 repoStore, GitInstallation context, GitConfigLoader resolver, 
    ScanOptions options)
  {
    super();
    if (repoStore == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (context == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (resolver == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (options == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    this.repoStore = repoStore;
    this.context = context;
    this.resolver = resolver;
    this.options = options;
    this.created = new HashSet();
  }


  public DirectoryScanner createScanner(FilePath path, FileTaskBase task, List connections,
    ScanObserver listener) throws ScannerException, RepoException {
    GitRepository repo = repoStore.openRepository(task.lookup(path));
    // done stays false on the invalid-database early return and on every exception, so the finally
    // block refreshes the repository unless a walker-backed updater was returned.
    boolean done = false;

    try {
      if (!repo.isObjectDatabaseValid())
        return new RepoUpdater(null, null, new CachedGitConfig(context), (Folder) task, options, path, created);

      TreeWalker walker;
      try {
        // create() throws this without declaring it
        if (false) throw (NorteRexException) null;
        BooleanCondition condition = new RefreshCondition(options);
        walker = TreeWalker.create(new RepositoryContext4(repo, context.getFS(), resolver), condition);
      } catch (NorteRexException e) {
        // A NorteRexException becomes a ScanFailureException when the options are complete, and a
        // plain ScannerException otherwise.
        if (options.isComplete()) throw new ScanFailureException(e);
        throw new ScannerException();
      } catch (DetailedException ex) {
        throw new RepoException(ex);
      }

      done = true;
      return new RepoUpdater(repo, walker, new CachedGitConfig(context), (Folder) task, options, path, created);
    } finally {
      if (!done) repo.refresh();
    }
  }


  public Set getCreated() {
    return created;
  }
}
