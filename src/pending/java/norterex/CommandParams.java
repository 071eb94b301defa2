package norterex;

import java.io.File;

import org.eclipse.jgit.lib.StoredConfig;
import org.jetbrains.annotations.NotNull;

/**
 * An opened repository with the services that run commands in it. The Git repository and each
 * service are created when first asked for; close releases the repository.
 */
public final class CommandParams
{
	/** What a repository session takes from its environment. */
	public interface Environment
	{
		@NotNull
		GitRunner getGitRunner();

		@NotNull
		RepositoryFactory2 getRepositoryFactory();

		@NotNull
		ServiceFactory getServiceFactory();

		@NotNull
		GitConfigReader2 getConfigReader();
	}

	@NotNull
	private final PathResolver2 root;
	@NotNull
	private final Environment environment;
	@NotNull
	private final RepositoryOpener opener;

	private GitRepository gitRepository;
	private BranchOperations branchOperations;
	private CommitOperations commitOperations;
	private MergeExecutor mergeExecutor;
	private FetchHandler fetchHandler;
	private AuthHandler stashHandler;
	private RepositoryHandler repositoryHandler;
	private ProcessRunner processRunner;
	private RepositoryUpdater repositoryUpdater;
	private boolean closed;

	/**
	 * @param opener opens the other repositories the commands need, e.g. submodules
	 */
	public CommandParams(@NotNull final PathResolver2 root, @NotNull final Environment environment, @NotNull final RepositoryOpener opener)
	{
		this.root = root;
		this.environment = environment;
		this.opener = opener;
	}

	@NotNull
	public PathResolver2 getRoot()
	{
		return root;
	}

	@NotNull
	public PathResolver2 getPathResolver()
	{
		return root;
	}

	@NotNull
	public PathResolver2 getPaths()
	{
		return root;
	}

	@NotNull
	public PathResolver2 getResolver()
	{
		return root;
	}

	/** The work tree's root directory. */
	@NotNull
	public File getRootDirectory()
	{
		return root.getRootDirectory();
	}

	@NotNull
	public File getDirectory()
	{
		return getRootDirectory();
	}

	@NotNull
	public File getWorkingDirectory()
	{
		return getRootDirectory();
	}

	/** Where commands keep temporary files. */
	@NotNull
	public File getTempDir()
	{
		return new File(System.getProperty("java.io.tmpdir"));
	}

	@NotNull
	public GitRunner getRunner()
	{
		return environment.getGitRunner();
	}

	@NotNull
	public GitRunner getGitRunner()
	{
		return environment.getGitRunner();
	}

	@NotNull
	public GitConfigReader2 getConfigReader()
	{
		return environment.getConfigReader();
	}

	@NotNull
	public GitConfigReader2 getLoadContext()
	{
		return getConfigReader();
	}

	@NotNull
	public GitConfigReader2 getPathSplitter()
	{
		return getConfigReader();
	}

	@NotNull
	public RepositoryOpener getFactory()
	{
		return opener;
	}

	/** A cache that opens the other repositories once and keeps this one open. */
	@NotNull
	public RepositoryCache getRepositoryCache()
	{
		return RepositoryCache.of(this);
	}

	/** The Git repository, opened on first use. */
	@NotNull
	public synchronized GitRepository getGitRepository()
	{
		Assertions.check(!closed, "repository closed");
		if (gitRepository == null)
			gitRepository = environment.getRepositoryFactory().openRepository(getRootDirectory());
		return gitRepository;
	}

	@NotNull
	public GitRepository getRepository()
	{
		return getGitRepository();
	}

	@NotNull
	public GitRepository getExecutor()
	{
		return getGitRepository();
	}

	@NotNull
	public File getGitDir()
	{
		return getGitRepository().getGitDir();
	}

	/** The repository's Git configuration. */
	@NotNull
	public StoredConfig getConfig()
	{
		return getGitRepository().getRepository().getConfig();
	}

	/** What a status scan of this repository needs. */
	@NotNull
	public RepositoryContext4 getStatusOptions()
	{
		return new RepositoryContext4(getGitRepository(), getGitRunner(), getConfigReader());
	}

	@NotNull
	public RepositoryContext4 getStatusSource()
	{
		return getStatusOptions();
	}

	@NotNull
	public synchronized BranchOperations getBranchOperations()
	{
		if (branchOperations == null)
			branchOperations = environment.getServiceFactory().createSerializer(this);
		return branchOperations;
	}

	@NotNull
	public BranchOperations getTagOperations()
	{
		return getBranchOperations();
	}

	@NotNull
	public synchronized CommitOperations getCommitOperations()
	{
		if (commitOperations == null)
			commitOperations = environment.getServiceFactory().createCommitHandler(this);
		return commitOperations;
	}

	@NotNull
	public CommitOperations getCheckoutOps()
	{
		return getCommitOperations();
	}

	@NotNull
	public synchronized MergeExecutor getMergeExecutor()
	{
		if (mergeExecutor == null)
			mergeExecutor = environment.getServiceFactory().createMergeExecutor(getGitRepository(), getConfigReader());
		return mergeExecutor;
	}

	@NotNull
	public synchronized FetchHandler getFetcher()
	{
		if (fetchHandler == null)
			fetchHandler = environment.getServiceFactory().createFetchHandler(this);
		return fetchHandler;
	}

	@NotNull
	public FetchHandler getFetchOperation()
	{
		return getFetcher();
	}

	@NotNull
	public synchronized AuthHandler getStashHandler()
	{
		if (stashHandler == null)
			stashHandler = environment.getServiceFactory().createAuthHandler(this);
		return stashHandler;
	}

	@NotNull
	public synchronized RepositoryHandler getRepositoryHandler()
	{
		if (repositoryHandler == null)
			repositoryHandler = environment.getServiceFactory().createRepositoryHandler(this);
		return repositoryHandler;
	}

	@NotNull
	public RepositoryHandler getSubmoduleHandler()
	{
		return getRepositoryHandler();
	}

	@NotNull
	public RepositoryHandler getFallbackOperations()
	{
		return getRepositoryHandler();
	}

	@NotNull
	public synchronized ProcessRunner getCommandRunner()
	{
		if (processRunner == null)
			processRunner = environment.getServiceFactory().createProcessRunner(this);
		return processRunner;
	}

	@NotNull
	public synchronized RepositoryUpdater getRebaseCommands()
	{
		if (repositoryUpdater == null)
			repositoryUpdater = environment.getServiceFactory().createRepositoryUpdater(this);
		return repositoryUpdater;
	}

	public synchronized boolean isClosed()
	{
		return closed;
	}

	/** Releases the Git repository; the services must not be used afterwards. */
	public synchronized void close()
	{
		if (closed)
			return;
		closed = true;
		if (gitRepository != null)
			environment.getRepositoryFactory().closeRepository(gitRepository);
	}

	public void release()
	{
		close();
	}

	@Override
	public String toString()
	{
		return getRootDirectory().getPath();
	}
}
