/*
 * Background half of the merge-source check. It gets command parameters and builds a differ from
 * the SVN repository and the Git HEAD commit. It then stores either the cherry-pick or the merge
 * check result for the source revision in slot 0 of the caller's array. A CommitException is
 * logged and reported, and the slot is left unset.
 */
package norterex;

final class MergeSourceLoadTask extends AbstractCommand {
	final RepoSource provider;
	final PathResolver2 repository;
	final boolean preferBase;
	final SvnPropertyRegistry[] result;
	final CommitId2 sourceRevision;

	MergeSourceLoadTask(DialogOwner config, RepoSource provider, PathResolver2 repository, boolean preferBase, SvnPropertyRegistry[] result, CommitId2 sourceRevision) {
		super(config);
		this.provider = provider;
		this.repository = repository;
		this.preferBase = preferBase;
		this.result = result;
		this.sourceRevision = sourceRevision;
	}

	@Override
	protected Task perform(ProgressReporter progress, CancelToken canceller, DialogOwner owner) {
		if (progress == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (canceller == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (owner == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		CommandParams params = provider.getParams(repository);
		try {
			SvnGitRepository svnRepository = params.getSvnRepository();
			CommitId2 headCommit = (CommitId2) Assertions.checkNotNull(params.getGitRepository().getHeadCommitId());
			RevisionDiffer differ = new RevisionDiffer(svnRepository, CommitId2.of(headCommit.getObjectId()));
			if (preferBase) {
				result[0] = differ.checkCherryPick(CommitId2.of(sourceRevision.getObjectId()));
			}
			else {
				result[0] = differ.checkMerge(CommitId2.of(sourceRevision.getObjectId()));
			}
		}
		catch (CommitException ex) {
			log.error(ex.getMessage(), ex);
			GitErrorReporter.reportGitError(new DetailedException(ex), true, owner);
			return null;
		}
		finally {
			// Parameters are released on both the success path and the CommitException path.
			params.release();
		}
		return null;
	}
}
