package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * The parents of a fetched revision from the fetch histories of the remote's branches: the
 * branch's commit before the revision, and the commit of the path the branch was copied from.
 */
public abstract class AbstractSyncEditor implements PathTracker {

	protected final EditSource changeSource;
	protected final SvnGitRepository repo;
	protected final RemoteBranch svnRepo;
	protected FetchContext fetchContext;
	/** The branch's commit before the revision. */
	protected CommitId2 revisionCommit;
	/** The commit the branch was copied from. */
	protected CommitId2 branchCommit;
	protected final List mergeParents = new ArrayList();

	protected AbstractSyncEditor(EditSource changeSource, SvnGitRepository repo, RemoteBranch svnRepo) {
		this.changeSource = changeSource;
		this.repo = repo;
		this.svnRepo = svnRepo;
	}

	public void setFetchContext(FetchContext fetchContext) {
		this.fetchContext = fetchContext;
	}

	public void fetchPath(EntryContent entry) {
		resetState();
	}

	public void changeDirProperty(String name, SVNPropertyValue value) {
	}

	public void complete() {
	}

	public CommitId2 getLastRealCommit() {
		return revisionCommit;
	}

	public CommitId2 getLastPseudoCommit() {
		return branchCommit;
	}

	public List getMergeParents() {
		return new ArrayList(mergeParents);
	}

	protected void resetState() {
		revisionCommit = null;
		branchCommit = null;
		mergeParents.clear();
	}

	/** The commit the new commit builds on: the branch's previous one, else its copy source. */
	@Nullable
	protected CommitId2 getHeadCommit() {
		return revisionCommit != null ? revisionCommit : branchCommit;
	}

	/** The branch's commit before the revision of the context. */
	@Nullable
	protected CommitId2 findRevisionCommit(@NotNull EntryContent entry) {
		return svnRepo.getHistory(entry.getRecord()).getCommit(fetchContext.getRevision() - 1);
	}

	/** The commit of the path the branch was copied from in the revision; null without a copy. */
	@Nullable
	protected CommitId2 findBranchCommit(@NotNull FetchContext context, @NotNull EntryContent entry) {
		final String copyPath = context.getChanges().getCopyPath(entry.getPath());
		if (copyPath == null) {
			return null;
		}
		return findCommit(copyPath, context.getChanges().getCopyRevision(entry.getPath()));
	}

	/** The commit of the branch that holds the path, at the revision; null when none was fetched. */
	@Nullable
	protected CommitId2 findCommit(@Nullable String path, long revision) {
		if (path == null || revision < 0) {
			return null;
		}
		final EntryContent source = svnRepo.getBranchMapping().find(path);
		if (source == null) {
			return null;
		}
		return svnRepo.getHistory(source.getRecord()).getCommit(revision);
	}
}
