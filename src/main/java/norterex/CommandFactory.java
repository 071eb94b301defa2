/*
 * Builds the per-repository services that CommandParams asks for, mostly by handing the params, or
 * their runner and root directory, to a git-command class. Only branch and tag operations depend
 * on the condition. When it tests true, they come as a FallbackBranchOperations that holds a
 * BranchManager and the git-command version.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the command objects of a repository. Branch operations read refs with JGit first
 * while the condition holds and fall back to the git executable; everything else runs git.
 */
public class CommandFactory implements ServiceFactory {

	@NotNull
	private final Condition2 preferJGit;

	public CommandFactory(@NotNull Condition2 preferJGit) {
		this.preferJGit = preferJGit;
	}

	public BranchOperations createSerializer(final CommandParams params) {
		final BranchOperations git = new GitBranchAndTagCommand(params);
		// The condition is tested on each call, so each CommandParams gets the choice in force
		// when it first asks, and then keeps that result in its own cache.
		if (!preferJGit.test()) {
			return git;
		}
		return new FallbackBranchOperations(new BranchManager(params), git);
	}

	public ContentWriter createContentWriter(final CommandParams params) {
		return new FileContentReader(params);
	}

	public ProcessRunner createProcessRunner(final CommandParams params) {
		return new GitCommitCommand(params.getPathResolver(), params.getRunner(), params.getDirectory());
	}

	public OperationHandler createOperationHandler(final CommandParams params) {
		return new Maintenance(params);
	}

	public Action2 createAction(final GitRunner runner, final File file) {
		return new GitInitCommand(runner, file);
	}

	public CommitOperations createCommitHandler(final CommandParams params) {
		return new GitCommitOperations(params.getRunner(), params.getDirectory());
	}

	/**
	 * This creator receives an opened repository and a config reader rather than the params.
	 * CommandParams passes getGitRepository(), which opens the repository on first use.
	 */
	public MergeExecutor createMergeExecutor(final GitRepository repository, final GitConfigReader2 configReader2) {
		return new HistoryWalker(repository, configReader2);
	}

	public FetchHandler createFetchHandler(final CommandParams params) {
		return new GitFetchHandler(params.getRunner(), params.getDirectory());
	}

	public ExportHandler createExportHandler(final GitRunner runner, final File file) {
		return new GitExportHandler(runner, file);
	}

	public Callback createCallback(final CommandParams params) {
		return new GitAbortCallback(params.getRunner(), params.getDirectory());
	}

	public AuthHandler createAuthHandler(final CommandParams params) {
		return new GitStashOperations(params.getRunner(), params.getDirectory());
	}

	public RepositoryUpdater createRepositoryUpdater(final CommandParams params) {
		return new Rebaser(params);
	}

	public CommandHandler2 createCommandHandler(final SvnContext context, final CommandParams params) {
		return new SvnOperations(params, context);
	}

	/**
	 * Receives a factory that opens other repositories, plus the clone settings, instead of one
	 * repository's params.
	 */
	public CloneHandler createCloneHandler(final CommandParamsFactory request, final CloneConfig options) {
		return new SvnUpdateOperation(request, options);
	}

	public RepositoryHandler createRepositoryHandler(final CommandParams params) {
		return new GitSubmoduleOperations(params.getRunner(), params.getDirectory());
	}

	/**
	 * Lists the refs of a remote of the repository in the directory.
	 */
	@NotNull
	public RemoteRefFetcher createFetcher(@NotNull final GitRunner runner, @NotNull final File directory) {
		// A new fetcher is made on every call; this factory caches nothing.
		return new RemoteRefFetcher(runner, directory);
	}
}
