package norterex;

/**
 * Finds the parents of a fetched revision from the fetch histories alone: the branch's previous
 * commit and the commit it was copied from; svn:mergeinfo is not read.
 */
public class PlainSyncEditor extends AbstractSyncEditor {

	/** The path of the remote URL in its repository; merge paths are relative to it. */
	private final String rootPath;

	public PlainSyncEditor(EditSource changeSource, SvnGitRepository repo, RemoteBranch svnRepo, String rootPath) {
		super(changeSource, repo, svnRepo);
		this.rootPath = rootPath;
	}

	public void fetchBranch(EntryContent entry, String copyFromPath, long copyFromRevision) {
		if (entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		resetState();
		branchCommit = copyFromPath != null ? findCommit(copyFromPath, copyFromRevision) : findBranchCommit(fetchContext, entry);
	}

	public void fetchRevision(EntryContent entry, long revision) {
		if (entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		resetState();
		revisionCommit = findRevisionCommit(entry);
		branchCommit = findBranchCommit(fetchContext, entry);
	}

	@Override
	public String toString() {
		return "plain sync of " + rootPath;
	}
}
