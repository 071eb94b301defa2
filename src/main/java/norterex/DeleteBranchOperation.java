/*
 * For each repository entry, splits the remote-tracking name into remote and branch, runs git push
 * with --delete through the repository's runner and directory, and then reports the entry as
 * deleted to the result handler.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Removes a remote branch from its remote repository with git push --delete. The remote-tracking
 * ref goes with it.
 */
public final class DeleteBranchOperation extends PerRepositoryCommand {

	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.command.branch");

	@NotNull
	private final RefName2 remoteBranch;

	public DeleteBranchOperation(@NotNull final PathResolver2 parent, @NotNull final RefName2 remoteBranch) {
		super(parent);
		this.remoteBranch = remoteBranch;
	}

	@Override
	protected void runOn(@NotNull final RepoEntry2 context, @NotNull final CommandParams command,
			@NotNull final Reporter reporter, @NotNull final ResultHandler resultHandler,
			@NotNull final ProgressReporter progress, @NotNull final CancelToken cancel) throws DetailedException {
		final String remote = remoteBranch.getRemoteName();
		// A ref without a remote name has nowhere to be pushed, so the command fails and names it.
		if (remote == null) {
			throw new DetailedException("'" + remoteBranch.getShortName() + "' is no remote branch.");
		}
		// The short name starts with the remote and a slash, so skipping the remote's length plus
		// one leaves the branch: "origin/feature/x" with remote "origin" gives "feature/x".
		final String branch = remoteBranch.getShortName().substring(remote.length() + 1);
		LOG.info("Remove branch '" + branch + "' from remote " + remote + " of " + context + ".");
		new Push(command).run(remote, branch, reporter.getMonitor());
		// Only reached when the push did not throw.
		resultHandler.handle(context, ChangeType.DELETED, false);
	}

	private static final class Push extends GitCommandBase {
		Push(CommandParams params) {
			super(params.getRunner(), params.getDirectory());
		}

		void run(String remote, String branch, CommandOutput output) throws DetailedException {
			execute("push", output, remote, "--delete", branch);
		}
	}
}
