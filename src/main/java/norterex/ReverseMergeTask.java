/*
 * Per-repository command that reverts one commit into the working tree. It first stores a prepared
 * commit message made of the original message plus a note naming the reverted commit. It then runs
 * the revert with the given parent index, which is null when no parent was chosen. Finally it
 * marks the repository as updated.
 */
package norterex;

public final class ReverseMergeTask extends PerRepositoryCommand {
	private final CommitId2 commit;
	private final Integer parentIndex;

	public ReverseMergeTask(PathResolver2 resolver, CommitId2 commit, Integer parentIndex) {
		super(resolver);
		if (resolver == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (commit == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.commit = commit;
		this.parentIndex = parentIndex;
	}

	@Override
	protected void runOn(RepoEntry2 repo, CommandParams params, Reporter reporter, ResultHandler handler, ProgressReporter progress, CancelToken canceller) throws DetailedException {
		if (repo == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (params == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (reporter == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (handler == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (progress == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (canceller == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		log.info("Reverse-merging " + repo + " (commitId=" + this.commit + ")");
		ChangeSpec spec = params.getGitRepository().getCommitInfo(commit);
		// For example, message "Fix typo" and commit name abc1234 give "Fix typo (reverse-merged
		// from commit abc1234)" followed by a newline.
		StringBuilder builder = new StringBuilder();
		builder.append(spec.getMessage());
		builder.append(" (");
		builder.append("reverse-merged from commit");
		builder.append(" ");
		builder.append(commit.getName());
		builder.append(")\n");
		// The message is stored before the revert runs, so it is already written if the revert
		// throws.
		PendingMessage.load(params.getRoot()).setMessage(builder.toString());
		params.getCommands().revert(this.commit, parentIndex, reporter.getMonitor());
		handler.markChanged(repo, ChangeType.UPDATED, false);
	}
}
