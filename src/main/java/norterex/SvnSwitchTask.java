/*
 * Fetches one named remote or every remote up to a revision, then brings the current branch to an
 * SVN branch of the first remote. The branch is taken from entryContent, then newEntry, then the
 * layout's branch for record, then the branch the current branch tracks, then the layout default.
 * If the current branch has no commit, ancestry is ignored, or its commit is an ancestor of the
 * SVN commit, files are checked out at that revision. Otherwise the current branch is set to track
 * the SVN branch and rebased onto it.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Brings the repository to an SVN branch: fetches the remote (every remote without one named) up
 * to the revision, makes the current branch track the SVN branch and moves it there; local
 * commits the SVN branch lacks are rebased onto it unless ancestry is ignored.
 */
public class SvnSwitchTask extends AbstractOperation {

	/**
	 * Null means every configured remote is fetched and the first of them is checked out.
	 */
	@Nullable
	private final EntryInfo entryPoint;
	@Nullable
	private final EntryContent newEntry;
	private final long oldRevision;
	private final boolean fetch;
	private final boolean checkout;
	private final SvnOptions options;
	private ProgressCallback target;
	private SvnUpdateParameters parameters;
	private CommitRecord record;
	private EntryContent entryContent;
	/**
	 * Used as the end revision when no explicit revision is set.
	 */
	private long maxRevision;
	private long revision;
	private boolean ignoreExternals;
	private boolean glueFeature;
	private boolean recursive;
	private boolean onlyUpdate;
	private boolean forceSwitch;
	private boolean ignoreAncestry;

	public SvnSwitchTask(@NotNull SvnGitRepository repository, @Nullable EntryInfo entryPoint, @Nullable EntryContent newEntry,
						 long oldRevision, boolean fetch, boolean checkout, SvnOptions options) {
		super(repository);
		this.entryPoint = entryPoint;
		this.newEntry = newEntry;
		this.oldRevision = oldRevision;
		this.fetch = fetch;
		this.checkout = checkout;
		this.options = options;
	}

	@Override
	protected void initDefaults() {
		target = null;
		parameters = null;
		record = null;
		entryContent = null;
		// -1 for both means no limit is given; the switch then uses the remote's own revision.
		maxRevision = -1;
		revision = -1;
		ignoreExternals = false;
		glueFeature = false;
		recursive = true;
		onlyUpdate = false;
		forceSwitch = false;
		ignoreAncestry = false;
	}

	/** Told how far the fetch has come, in thousandths. */
	public void setTarget(ProgressCallback target) {
		this.target = target;
	}

	public void setParameters(SvnUpdateParameters parameters) {
		this.parameters = parameters;
	}

	/** The ref of the SVN branch switched to. */
	public void setRecord(CommitRecord record) {
		this.record = record;
	}

	public void setEntryContent(EntryContent entryContent) {
		this.entryContent = entryContent;
	}

	/** The last revision fetched. */
	public void setMaxRevision(long maxRevision) {
		this.maxRevision = maxRevision;
	}

	/** The revision switched to; -1 for the latest. */
	public void setRevision(long revision) {
		this.revision = revision;
	}

	public void setIgnoreExternals(boolean ignoreExternals) {
		this.ignoreExternals = ignoreExternals;
	}

	public void setGlueFeature(boolean glueFeature) {
		this.glueFeature = glueFeature;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	/** The current branch is moved; no other local branch is made. */
	public void setOnlyUpdate(boolean onlyUpdate) {
		this.onlyUpdate = onlyUpdate;
	}

	/** Local changes of the working tree are overwritten. */
	public void setForceSwitch(boolean forceSwitch) {
		this.forceSwitch = forceSwitch;
	}

	/** The current branch is moved to the SVN branch even when that drops local commits. */
	public void setIgnoreAncestry(boolean ignoreAncestry) {
		this.ignoreAncestry = ignoreAncestry;
	}

	@Override
	public void execute(@NotNull final ProgressMonitor monitor) {
		final List<RemoteDefinition> remotes = new ArrayList<RemoteDefinition>();
		if (entryPoint != null) {
			final RemoteDefinition definition = repository.getRemoteConfig().getRemote(entryPoint);
			if (definition == null) {
				throw new SvnRuntimeException("No SVN remote " + entryPoint + " in " + repository.getDir());
			}
			remotes.add(definition);
		} else {
			for (Object definition : repository.getRemoteConfig().getRemotes()) {
				remotes.add((RemoteDefinition) definition);
			}
		}
		// Revision 5 gives 5; revision -1 with maxRevision 9 gives 9; both -1 give -1.
		final long end = revision >= 0 ? revision : maxRevision;
		// Without a target the caller's monitor is used as is; otherwise progress is also reported
		// in thousandths, 0.25 becoming 250 of 1000.
		final ProgressMonitor progress = target == null ? monitor : new ProgressMonitor() {
			public void setProgress(double done) {
				monitor.setProgress(done);
				target.onProgress(0, Math.round(done * 1000), 1000);
			}

			public void onProgress(long revision, String path, boolean isDir, ActionKind action, long totalOps) {
				monitor.onProgress(revision, path, isDir, action, totalOps);
			}

			public void checkCancelled() {
				monitor.checkCancelled();
			}
		};
		if (fetch) {
			final DirProperties configured = repository.getConfigOptions();
			// Copies the configured options, turning externals off when ignoreExternals is set.
			final DirProperties properties = new DirProperties(configured.isExternalsEnabled() && !ignoreExternals,
					configured.isIgnoreEnabled(), configured.isTextPropertiesEnabled(), configured.hasAutoProperties());
			for (RemoteDefinition definition : remotes) {
				SvnUpdate.fetchRemote(repository, repository.openRemote(definition), end, null, properties, progress);
			}
		}
		// Nothing is checked out after a fetch-only run, in a bare repository, or without remotes.
		if (!checkout || repository.isBare() || remotes.isEmpty()) {
			return;
		}
		final CommitRecord local = currentBranch();
		// Only the first remote decides the branch switched to.
		RemoteDefinition definition = remotes.get(0);
		final RemoteBranch remote = repository.openRemote(definition);
		final BranchLayout layout = remote.getBranchMapping();
		EntryContent branch = entryContent != null ? entryContent : newEntry;
		if (branch == null && record != null) {
			branch = layout.find(record);
		}
		if (branch == null) {
			final CommitRecord upstream = repository.findEntry(local);
			branch = upstream != null && !upstream.equals(local) ? layout.find(upstream) : null;
		}
		if (branch == null) {
			branch = layout.getDefaultBranch();
		}
		// The requested end revision, or the remote's current revision when none was given.
		final long at = end >= 0 ? end : remote.getRevision();
		final CommitId2 localCommit = repository.findCommitId(local);
		// The commit the SVN branch had at that revision; none means it was not fetched.
		CommitId2 branchCommit = remote.getHistory(branch.getRecord()).getCommit(at);
		if (branchCommit == null) {
			throw new SvnRuntimeException("Revision " + at + " of " + branch.getPath() + " was not fetched from remote " + definition.getName());
		}
		// Here the current branch can move straight to the SVN commit without losing local
		// commits, or losing them was allowed.
		if (localCommit == null || ignoreAncestry || branchCommit == null || isAncestor(localCommit, branchCommit)) {
			SvnCheckoutTaskSimple.checkoutFiles(repository, definition.getName(), at, local, branch, forceSwitch, options);
			return;
		}
		try {
			// Tracking is recorded before the rebase so the rebase has the SVN branch as its
			// upstream.
			repository.putEntry(local, definition.getName(), branch.getRecord());
		} catch (CommitException e) {
			throw new SvnRuntimeException(e);
		}
		SvnUpdate.rebaseCurrentBranch(repository);
	}

	/** The branch HEAD names; the main branch when HEAD is detached or missing. */
	@NotNull
	private CommitRecord currentBranch() {
		try {
			final Ref head = repository.getRepository().getRef(Constants.HEAD);
			if (head != null && head.isSymbolic()) {
				return CommitRecord.of(head.getTarget().getName());
			}
		} catch (IOException e) {
			throw new SvnRuntimeException("Can't read HEAD: " + e.getMessage());
		}
		return CommitRecord.DEFAULT;
	}

	private boolean isAncestor(CommitId2 ancestor, CommitId2 commit) {
		final RevWalk walk = new RevWalk(repository.getRepository());
		try {
			// JGit's isMergedInto also holds when both ids name the same commit.
			return walk.isMergedInto(walk.parseCommit(ancestor.getObjectId()), walk.parseCommit(commit.getObjectId()));
		} catch (IOException e) {
			throw new SvnRuntimeException("Can't read " + ancestor + ": " + e.getMessage());
		} finally {
			walk.release();
		}
	}
}
