package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
	private CommandHandler2 commandHandler;
	private OperationHandler operationHandler;
	private Callback abortCallback;
	private SvnGitRepository svnRepository;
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

	/** The session settings of the Git runner. */
	@NotNull
	public Attributes getSettings()
	{
		return getGitRunner().getSettings();
	}

	@NotNull
	public Attributes getAttributes()
	{
		return getSettings();
	}

	/** Opens the repositories the SVN commands create; the same as getFactory. */
	@NotNull
	public RepositoryOpener getConfigOptions()
	{
		return getFactory();
	}

	@NotNull
	public GitConfigReader2 getPropertyHandler()
	{
		return getConfigReader();
	}

	@NotNull
	public GitConfigReader2 getRepositorySettings()
	{
		return getConfigReader();
	}

	/** The SVN view of the repository, or null for a bare repository. */
	@Nullable
	public synchronized SvnGitRepository getSvnRepository()
	{
		final Repository repository = getGitRepository().getRepository();
		if (repository.isBare())
			return null;
		if (svnRepository == null)
			svnRepository = SvnGitRepository.fromRepository(repository, SvnContext.DEFAULT, new SvnFileOps(getConfigReader()));
		return svnRepository;
	}

	@Nullable
	public SvnGitRepository getSvnGitRepository()
	{
		return getSvnRepository();
	}

	/** Refs, HEAD and commits of the repository. */
	@NotNull
	public RefView getRepositoryState()
	{
		return new RefView(getGitRepository());
	}

	@NotNull
	public RefView getRefs()
	{
		return getRepositoryState();
	}

	@NotNull
	public RefView getLog()
	{
		return getRepositoryState();
	}

	/** The SVN commands of the repository. */
	@NotNull
	public synchronized CommandHandler2 getCommandHandler()
	{
		if (commandHandler == null)
			commandHandler = environment.getServiceFactory().createCommandHandler(SvnContext.DEFAULT, this);
		return commandHandler;
	}

	@NotNull
	public CommandHandler2 toHandler()
	{
		return getCommandHandler();
	}

	/** Reverts and cherry-picks run through the commit operations. */
	@NotNull
	public CommitOperations getCommands()
	{
		return getCommitOperations();
	}

	/** Stages and commits. */
	@NotNull
	public ProcessRunner getAddOperations()
	{
		return getCommandRunner();
	}

	@NotNull
	public ProcessRunner getCommitter()
	{
		return getCommandRunner();
	}

	/** Fetches from the remotes. */
	@NotNull
	public FetchHandler getRemoteOperations()
	{
		return getFetcher();
	}

	/** Aborts the rebase, cherry-pick, revert or merge in progress. */
	@NotNull
	public synchronized Callback getRebaseState()
	{
		if (abortCallback == null)
			abortCallback = environment.getServiceFactory().createCallback(this);
		return abortCallback;
	}

	/** Cleans up the object database (git gc). */
	@NotNull
	public synchronized OperationHandler getSync()
	{
		if (operationHandler == null)
			operationHandler = environment.getServiceFactory().createOperationHandler(this);
		return operationHandler;
	}

	/** Whether the repository is a mirror of an SVN repository. */
	@NotNull
	public SvnState getSubmoduleInfo()
	{
		final SvnGitRepository repository = getSvnRepository();
		return new SvnState(repository != null && repository.hasRemotes());
	}

	/** The root the git commands resolve paths against. */
	@NotNull
	public PathResolver2 getEnvironment()
	{
		return root;
	}

	@NotNull
	public GitRepository getLocalRepository()
	{
		return getGitRepository();
	}

	@NotNull
	public CommitOperations getRemoteCommands()
	{
		return getCommitOperations();
	}

	@NotNull
	public ProcessRunner getAddCommands()
	{
		return getCommandRunner();
	}

	/** Adds submodules by cloning them. */
	@NotNull
	public RepositoryHandler getCloneOperations()
	{
		return getRepositoryHandler();
	}

	/** Merges refs into HEAD. */
	@NotNull
	public CommitOperations getMergeCommand()
	{
		return getCommitOperations();
	}

	/** Sets and clears which SVN branch a local branch tracks. */
	@NotNull
	public BranchStore getSvnOperations()
	{
		final SvnGitRepository repository = getSvnRepository();
		if (repository == null)
			throw new IllegalStateException("A bare repository has no SVN branches: " + root);
		return repository.getBranchStore();
	}

	/** Adds SVN externals as submodules, checked out below the working tree of this repository. */
	@NotNull
	public CloneHandler getSubmoduleCommands()
	{
		return environment.getServiceFactory().createCloneHandler(opener::open, new CloneConfig()
		{
			public File getDirectory()
			{
				return CommandParams.this.getDirectory();
			}

			public SvnContext getSvnContext()
			{
				return SvnContext.DEFAULT;
			}
		});
	}

	/** Registers submodules in the SVN configuration of the repository. */
	@NotNull
	public CommandHandler2 getRegistry()
	{
		return getCommandHandler();
	}

	/** Undoes the last commit, keeping its changes staged. */
	@NotNull
	public UndoCommands getUndoCommands()
	{
		return new UndoCommands();
	}

	/** Undoes commits of this repository. */
	public final class UndoCommands
	{
		UndoCommands()
		{
		}

		/** Moves HEAD to the first parent of the last commit by a soft reset. */
		public void undoLastCommit(@NotNull final CommandOutput output) throws DetailedException
		{
			final GitRepository repository = getGitRepository();
			final CommitId2 head = repository.getHeadCommitId();
			if (head == null)
				throw new DetailedException("There is no commit to undo.");
			final List parents = repository.getCommitInfo(head).getParents();
			if (parents.isEmpty())
				throw new DetailedException("The first commit of a repository can't be undone.");
			getCommitOperations().processEntryWith(false, output, new ObjectRef((CommitId2)parents.get(0)), ResetMode.SOFT, CommitOptions.NONE);
		}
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

	/** Whether a repository mirrors an SVN repository. */
	public static final class SvnState
	{
		private final boolean svn;

		SvnState(final boolean svn)
		{
			this.svn = svn;
		}

		public boolean isSvn()
		{
			return svn;
		}
	}

	/** Reads the refs, HEAD and commits of a repository. */
	public static final class RefView
	{
		@NotNull
		private final GitRepository repository;

		RefView(@NotNull final GitRepository repository)
		{
			this.repository = repository;
		}

		/** The ref's state; for HEAD, it names the ref HEAD points to. */
		@Nullable
		public Ref2 getRef(@NotNull final RefName2 name)
		{
			return repository.getBranchState(name);
		}

		@Nullable
		public CommitId2 getHeadCommitId()
		{
			return repository.getHeadCommitId();
		}

		/** The local branches. */
		@NotNull
		public List getBranches()
		{
			final List branches = new ArrayList();
			BranchManager.collectRefs(null, branches, null, repository.getRepository());
			return branches;
		}

		/** The remote-tracking branches. */
		@NotNull
		public List getRemoteBranches()
		{
			final List branches = new ArrayList();
			BranchManager.collectRefs(null, null, branches, repository.getRepository());
			return branches;
		}

		@NotNull
		public ChangeSpec getCommit(@NotNull final CommitId2 commitId) throws DetailedException
		{
			return repository.getCommitInfo(commitId);
		}
	}
}
