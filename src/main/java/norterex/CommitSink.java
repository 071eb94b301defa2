package norterex;

/**
 * Stores the refs a fetch produces.
 */
public interface CommitSink {

	/** The SVN branch of the ref holds no commit any more. */
	void storeCommit(SvnGitRepository repository, CommitRecord ref);

	/** Points the ref at the commit; with reopenRepository the repository reads its refs again. */
	void storeCommitWithTree(SvnGitRepository repository, CommitRecord ref, CommitId2 commitId, boolean reopenRepository);
}
