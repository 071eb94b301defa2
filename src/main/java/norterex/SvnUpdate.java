/*
 * Brings SVN history into Git and then brings the current branch up to date. execute picks the
 * repository to work on, either the whole one or a submodule directory, and calls fetchRemote for
 * each of its remotes. fetchRemote reads the SVN log from the revision after the last fetched one,
 * and for each log entry fetchRevision groups the changed paths by branch and calls fetchBranch
 * once per branch. fetchBranch runs an SVN update through EditorAdapter into an EditSource tree
 * builder and an SvnFetchEditor, then stores the resulting commit in the branch's revision
 * history. Unless the run is for a commit or the repository is bare, rebaseCurrentBranch then
 * moves HEAD's branch, and the changes flag gathers the outcome of the whole run.
 */
package norterex;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.RebaseCommand;
import org.eclipse.jgit.api.RebaseResult;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.ISVNReporter;
import org.tmatesoft.svn.core.io.ISVNReporterBaton;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * Fetches the new revisions of every SVN remote of the repository, revision by revision, into the
 * remote refs, and brings the current branch up to date with the SVN branch it tracks: fast
 * forward, or a rebase of the local commits.
 */
public class SvnUpdate extends AbstractOperation {

	private final RefNameTranslator refMapper;
	/**
	 * When true, execute only fetches and leaves the current branch where it is.
	 */
	private final boolean forCommit;
	private final boolean keepExternals;
	private String path;
	private ParentSelector updateStrategy;
	private boolean autoInit;
	private boolean recursiveOnly;
	private boolean localOnly;
	/**
	 * execute resets this at its start, so hasChanges reflects only the most recent run.
	 */
	private boolean changes;

	public SvnUpdate(@NotNull SvnGitRepository repository, RefNameTranslator refMapper, boolean forCommit, boolean keepExternals) {
		super(repository);
		this.refMapper = refMapper;
		this.forCommit = forCommit;
		this.keepExternals = keepExternals;
	}

	/** Updates only the submodule at the path (relative to the working tree). */
	public void setPath(String path) {
		this.path = path;
	}

	/** How the parents of fetched commits are chosen; null for the repository's default. */
	public void setUpdateStrategy(@Nullable ParentSelector updateStrategy) {
		this.updateStrategy = updateStrategy;
	}

	public void setAutoInit(boolean autoInit) {
		this.autoInit = autoInit;
	}

	public void setRecursiveOnly(boolean recursiveOnly) {
		this.recursiveOnly = recursiveOnly;
	}

	/** Submodules are brought to the revisions known locally, without asking their servers. */
	public void setLocalOnly(boolean localOnly) {
		this.localOnly = localOnly;
	}

	/** Whether the last run fetched revisions or moved the current branch. */
	public boolean hasChanges() {
		return changes;
	}

	@Override
	protected void execute(@NotNull ProgressMonitor monitor) {
		changes = false;
		SvnGitRepository target = repository;
		// A null or empty path means the whole repository is updated, not a submodule.
		if (path != null && path.length() > 0) {
			final java.io.File dir = repository.getDir().resolve(path);
			if (dir == null || !dir.isDirectory()) {
				throw new SvnRuntimeException("No submodule at " + path);
			}
			// withDirectory gives a separate repository object that this method owns and closes in
			// the finally block, while the factory's own repository stays open for its caller.
			target = repository.withDirectory(dir);
		}
		try {
			// With recursiveOnly set, this repository is neither fetched nor rebased.
			if (!recursiveOnly) {
				for (Object remote : target.getRemoteConfig().getRemotes()) {
					final RemoteBranch branch = target.openRemote((RemoteDefinition) remote);
					// The -1 fetches up to the latest revision; any remote that fetched at least
					// one revision sets changes, and a later remote that fetches none does not
					// clear it.
					if (fetchRemote(target, branch, -1, updateStrategy, target.getConfigOptions(), monitor) > 0) {
						changes = true;
					}
				}
				if (!forCommit && !target.isBare()) {
					// The |= keeps a true value that came from the fetches.
					changes |= rebaseCurrentBranch(target);
				}
			}
		} finally {
			if (target != repository) {
				target.close();
			}
		}
	}

	/**
	 * Moves the current branch onto the SVN branch it tracks: fast forward when it has no commits
	 * of its own, else a rebase of those. True when the branch moved.
	 */
	static boolean rebaseCurrentBranch(@NotNull SvnGitRepository repository) {
		final Repository git = repository.getRepository();
		try {
			final Ref head = git.getRef(Constants.HEAD);
			// HEAD must name a branch rather than a detached commit, and that branch must already
			// have a commit; otherwise there is nothing to move.
			if (head == null || !head.isSymbolic() || head.getObjectId() == null) {
				return false;
			}
			final CommitRecord local = CommitRecord.of(head.getTarget().getName());
			// findEntry gives the SVN branch the local branch tracks; null means it tracks none,
			// and equal means the branch is itself the tracked ref.
			final CommitRecord upstream = repository.findEntry(local);
			if (upstream == null || upstream.equals(local)) {
				return false;
			}
			final CommitId2 upstreamId = repository.findCommitId(upstream);
			if (upstreamId == null || upstreamId.getObjectId().equals(head.getObjectId())) {
				return false;
			}
			final RevWalk walk = new RevWalk(git);
			final boolean fastForward;
			final boolean upToDate;
			try {
				final RevCommit localCommit = walk.parseCommit(head.getObjectId());
				final RevCommit upstreamCommit = walk.parseCommit(upstreamId.getObjectId());
				// isMergedInto(a, b) holds when a is an ancestor of b or equal to it. fastForward
				// means the local branch has no commits of its own, and upToDate means it already
				// contains the upstream commit.
				fastForward = walk.isMergedInto(localCommit, upstreamCommit);
				upToDate = walk.isMergedInto(upstreamCommit, localCommit);
			} finally {
				// Releasing in finally frees the walk even when parsing a commit throws.
				walk.release();
			}
			if (upToDate) {
				return false;
			}
			if (fastForward) {
				SvnCheckoutTaskSimple.moveTo(repository, local, upstreamId, false);
				return true;
			}
			// The rebase replays the local commits onto the upstream commit. If it does not
			// succeed, ABORT restores the branch and work tree before the exception, so the
			// repository is not left partway through a rebase.
			final RebaseResult result = Git.wrap(git).rebase().setUpstream(upstreamId.getObjectId()).call();
			if (!result.getStatus().isSuccessful()) {
				Git.wrap(git).rebase().setOperation(RebaseCommand.Operation.ABORT).call();
				throw new SvnRuntimeException("Rebasing " + local.getShortName() + " onto " + upstream.getShortName() + " failed: " + result.getStatus());
			}
			return true;
		} catch (IOException e) {
			throw new SvnRuntimeException("Can't update the current branch: " + e.getMessage());
		} catch (GitAPIException e) {
			throw new SvnRuntimeException("Can't update the current branch: " + e.getMessage());
		}
	}

	/**
	 * Fetches the revisions of the remote after the last fetched one, up to endRevision (-1 for the
	 * latest), one Git commit per revision and branch. Returns the number of fetched revisions.
	 */
	static long fetchRemote(@NotNull final SvnGitRepository repository, @NotNull final RemoteBranch remote, long endRevision,
							@Nullable ParentSelector strategy, @NotNull DirProperties properties, @NotNull ProgressMonitor monitor) {
		return fetchRemote(repository, remote, endRevision, strategy, properties, monitor, false);
	}

	/** Fetches as above; with ignoreTags the tags of the remote are left out. */
	static long fetchRemote(@NotNull final SvnGitRepository repository, @NotNull final RemoteBranch remote, long endRevision,
							@Nullable ParentSelector strategy, @NotNull DirProperties properties, @NotNull ProgressMonitor monitor,
							boolean ignoreTags) {
		// Example: the stored revision is 10 and the server's latest is 15. start becomes 11 and
		// the log covers 11 to 15. An endRevision of 12 would cap it at 12.
		final long latest = endRevision >= 0 ? endRevision : remote.getLatestRevision(true);
		final long start = remote.getRevision() + 1;
		// Nothing is newer, so 0 is returned and the stored revision stays unchanged.
		if (start > latest) {
			return 0;
		}
		final String repoPath = remote.getRepoPath();
		final List<SVNLogEntry> entries = new ArrayList<SVNLogEntry>();
		try {
			// Changed paths are requested with no limit on the number of entries. Entries are
			// collected first so that their total is known for the progress fraction.
			remote.getRepository().log(new String[]{""}, start, latest, true, false, 0, false, null, new ISVNLogEntryHandler() {
				public void handleLogEntry(SVNLogEntry logEntry) {
					entries.add(logEntry);
				}
			});
		} catch (SVNException e) {
			throw new SvnRuntimeException(e);
		}
		long done = 0;
		for (SVNLogEntry entry : entries) {
			monitor.checkCancelled();
			fetchRevision(repository, remote, repoPath, entry, strategy, properties, monitor, ignoreTags);
			// Each entry's revision is stored right after it is written, so a cancellation or
			// failure leaves the remote at the last revision that was fully fetched. Example: with
			// 5 entries, progress is 0.4 after the second.
			remote.setRevision(entry.getRevision());
			done++;
			monitor.setProgress((double) done / entries.size());
		}
		// Moving to latest also skips revisions in the range that produced no log entry, so they
		// are not read again next time.
		remote.setRevision(latest);
		repository.getDir().markModified();
		// The count is of log entries, not of revision numbers in the range.
		return done;
	}

	/** Writes the commits of one revision: one for each branch of the remote it changed. */
	private static void fetchRevision(SvnGitRepository repository, RemoteBranch remote, String repoPath, SVNLogEntry entry,
									  ParentSelector strategy, DirProperties properties, ProgressMonitor monitor, boolean ignoreTags) {
		final long revision = entry.getRevision();
		final BranchLayout layout = remote.getBranchMapping();
		// One context is built per revision and shared by every branch that revision touched.
		final FetchContext context = FetchContext.of(remote, repoPath, entry);
		// the branches the revision touched, with the change of the branch root itself ('M' for changes inside)
		final Map<EntryContent, Character> branches = new LinkedHashMap<EntryContent, Character>();
		for (Iterator iterator = entry.getChangedPaths().values().iterator(); iterator.hasNext();) {
			final SVNLogEntryPath change = (SVNLogEntryPath) iterator.next();
			if (!PathUtils.matches(change.getPath(), repoPath, true)) {
				continue;
			}
			final String path = PathUtils.relativize(repoPath, change.getPath());
			final EntryContent branch = layout.find(path);
			// Progress is reported for every path under repoPath, including those whose branch is
			// skipped below.
			monitor.onProgress(revision, path, change.getKind() == org.tmatesoft.svn.core.SVNNodeKind.DIR, actionOf(change.getType()), 0);
			// && binds tighter than ||, so a path is skipped when it has no branch, or when
			// ignoreTags is set and its branch is a remote tag.
			if (branch == null || ignoreTags && branch.getRecord().getName().startsWith("refs/remote-tags/")) {
				continue;
			}
			// A change at the branch root keeps its own letter and overrides an M set by an
			// earlier inner path, while an inner path adds M only for a branch not yet seen.
			// Example: /trunk/a (M) followed by /trunk (R) ends as R. Re-putting a key keeps the
			// branch's first-seen order.
			if (branch.getPath().equals(path)) {
				branches.put(branch, Character.valueOf(change.getType()));
			} else if (!branches.containsKey(branch)) {
				branches.put(branch, Character.valueOf(SVNLogEntryPath.TYPE_MODIFIED));
			}
		}
		for (Map.Entry<EntryContent, Character> touched : branches.entrySet()) {
			fetchBranch(repository, remote, repoPath, context, touched.getKey(), touched.getValue().charValue(), strategy, properties);
		}
	}

	/**
	 * Any other letter, M included, counts as a modification.
	 */
	private static ActionKind actionOf(char type) {
		switch (type) {
			case SVNLogEntryPath.TYPE_ADDED:
				return ActionKind.ADDED;
			case SVNLogEntryPath.TYPE_DELETED:
				return ActionKind.DELETED;
			case SVNLogEntryPath.TYPE_REPLACED:
				return ActionKind.REPLACED;
			default:
				return ActionKind.MODIFIED;
		}
	}

	/** Runs the update editor of one branch at one revision through the fetch editor. */
	private static void fetchBranch(SvnGitRepository repository, RemoteBranch remote, String repoPath, FetchContext context,
									final EntryContent branch, char type, ParentSelector strategy, DirProperties properties) {
		final long revision = context.getRevision();
		// Only the CACHED strategy turns mergeInfo off; the fetch editor receives the opposite
		// flag.
		final boolean mergeInfo = strategy == null || strategy != ParentSelector.CACHED;
		final EditSource source = new EditSource(repository, mergeInfo);
		source.setUrls(remote.toUrl(branch.getPath(), true), rootUrlOf(remote));
		source.setAttributesEnabled(properties.isTextPropertiesEnabled());
		source.setExternalsEnabled(properties.isExternalsEnabled());
		source.setIgnoresEnabled(properties.isIgnoreEnabled());
		final SvnFetchEditor editor = new SvnFetchEditor(source, repository, remote, !mergeInfo, PathUtils.normalize(repoPath), false);
		// A null strategy leaves the editor's own parent selector in place.
		if (strategy != null) {
			editor.setParentSelector(strategy);
		}
		editor.setFetchContext(context);
		final RevisionHistory history = remote.getHistory(branch.getRecord());
		// A deleted branch needs no SVN update: the deletion is recorded, then the ref is flushed
		// and the history saved.
		if (type == SVNLogEntryPath.TYPE_DELETED) {
			editor.fetchPath(branch);
			repository.flushEntry(branch.getRecord());
			history.save(repository.getDir().fileFor(branch.getRecord()));
			return;
		}
		// An added or replaced branch has no predecessor on this branch. A modified one uses the
		// commit stored for revision - 1, which can be null when the history holds none, and then
		// it falls through to the copy or empty case.
		final CommitId2 previous = type == SVNLogEntryPath.TYPE_ADDED || type == SVNLogEntryPath.TYPE_REPLACED ? null : history.getCommit(revision - 1);
		final String copyPath = context.getChanges().getCopyPath(branch.getPath());
		final long copyRevision = context.getChanges().getCopyRevision(branch.getPath());
		final ISVNReporterBaton reporter;
		// with a copy source, the source at its revision is switched to the branch
		SvnUrl switchFrom = null;
		// Incremental case: the tree starts from the previous commit and revision - 1 is reported,
		// so the server sends only the changes up to revision.
		if (previous != null) {
			editor.fetchRevision(branch, revision);
			source.start(EditSource.treeOf(repository, previous));
			reporter = report(revision - 1, false);
		} else {
			editor.fetchBranch(branch, copyPath, copyRevision);
			// The copy source is used only when copyPath is itself a branch root with a commit
			// stored for copyRevision. Example: branches/b copied from trunk@41 starts from
			// trunk's commit at 41, reports 41 and switches from the trunk URL.
			final EntryContent copySource = copyPath != null ? remote.getBranchMapping().find(copyPath) : null;
			final CommitId2 copyCommit = copySource != null && copySource.getPath().equals(copyPath)
					? remote.getHistory(copySource.getRecord()).getCommit(copyRevision) : null;
			if (copyCommit != null) {
				source.start(EditSource.treeOf(repository, copyCommit));
				switchFrom = remote.toUrl(copyPath, true);
				reporter = report(copyRevision, false);
			} else {
				// With no usable base the tree starts empty and the report starts empty, so the
				// server sends the whole branch.
				source.start(null);
				reporter = report(revision, true);
			}
		}
		// A copy opens the session at the source URL and switches it to the branch URL; otherwise
		// the session is opened at the branch and updated in place.
		final SVNRepository session = switchFrom != null ? remote.openRepository(switchFrom, true) : remote.openAt(branch, true);
		try {
			if (switchFrom != null) {
				session.update(remote.toUrl(branch.getPath(), true).getSvnUrl(), revision, null, SVNDepth.INFINITY, reporter, new EditorAdapter(source, editor));
			} else {
				session.update(revision, null, SVNDepth.INFINITY, false, reporter, new EditorAdapter(source, editor));
			}
		} catch (SVNException e) {
			throw new SvnRuntimeException("Can't fetch r" + revision + " of " + branch.getPath() + ": " + e.getMessage());
		} finally {
			// The session is closed even when the update fails.
			session.closeSession();
		}
		// complete runs only after the update has sent every change. With no commit written, the
		// revision is not added, but the history is still saved and the entries are still
		// recorded.
		editor.complete();
		final CommitId2 commit = editor.getLastCommit();
		final RevisionHistory stored = remote.getHistory(branch.getRecord());
		if (commit != null) {
			stored.addCommit(commit, revision);
		}
		stored.save(repository.getDir().fileFor(branch.getRecord()));
		try {
			repository.putEntry(branch.getRecord(), remote.getId(), branch.getRecord());
		} catch (CommitException e) {
			throw new SvnRuntimeException(e);
		}
		repository.putEntryContent(branch.getRecord(), remote.getId(), branch);
		repository.flushEntry(branch.getRecord());
	}

	/** The root URL of the remote's repository. */
	private static SvnUrl rootUrlOf(RemoteBranch remote) {
		try {
			return SvnUrl.of(remote.getRepository().getRepositoryRoot(true));
		} catch (SVNException e) {
			throw new SvnRuntimeException(e);
		}
	}

	/** Reports the session's path as it is at the revision, or as empty. */
	private static ISVNReporterBaton report(final long revision, final boolean startEmpty) {
		return new ISVNReporterBaton() {
			public void report(ISVNReporter reporter) throws SVNException {
				// startEmpty tells the server the client has nothing at the path, so it sends the
				// full content rather than a delta from revision.
				reporter.setPath("", null, revision, SVNDepth.INFINITY, startEmpty);
				reporter.finishReport();
			}
		};
	}

	/**
	 * Passes the update editor's calls to the tree builder, and the property changes of the branch
	 * root to the fetch editor.
	 */
	private static final class EditorAdapter implements ISVNEditor {

		private final EditSource source;
		private final SvnFetchEditor editor;
		/**
		 * Nesting of open directories: openRoot sets it to 1, addDir and openDir add one, and
		 * closeDir removes one, so 1 means the branch root is the open directory.
		 */
		private int depth;

		EditorAdapter(EditSource source, SvnFetchEditor editor) {
			this.source = source;
			this.editor = editor;
		}

		public void targetRevision(long revision) {
			source.targetRevision(revision);
			// Both receivers need the target revision; the fetch editor gets no other tree calls
			// except root properties.
			editor.targetRevision(revision);
		}

		public void openRoot(long revision) {
			depth = 1;
			source.openRoot(revision);
		}

		public void deleteEntry(String path, long revision) {
			source.deleteEntry(path, revision);
		}

		public void absentDir(String path) {
			source.absentDir(path);
		}

		public void absentFile(String path) {
			source.absentFile(path);
		}

		public void addDir(String path, String copyFromPath, long copyFromRevision) {
			depth++;
			source.addDir(path, copyFromPath, copyFromRevision);
		}

		public void openDir(String path, long revision) {
			depth++;
			source.openDir(path, revision);
		}

		public void changeDirProperty(String name, SVNPropertyValue value) {
			try {
				source.changeDirProperty(name, value);
				// Only properties of the branch root go to the fetch editor; deeper directories
				// reach the tree builder alone.
				if (depth == 1) {
					editor.changeDirProperty(name, value);
				}
			} catch (CommitException e) {
				throw new SvnRuntimeException(e);
			}
		}

		public void closeDir() {
			depth--;
			source.closeDir();
		}

		public void addFile(String path, String copyFromPath, long copyFromRevision) {
			source.addFile(path, copyFromPath, copyFromRevision);
		}

		public void openFile(String path, long revision) {
			source.openFile(path, revision);
		}

		public void changeFileProperty(String path, String propertyName, SVNPropertyValue propertyValue) {
			source.changeFileProperty(path, propertyName, propertyValue);
		}

		public void closeFile(String path, String textChecksum) {
			source.closeFile(path, textChecksum);
		}

		/**
		 * Nothing is passed on here, because fetchBranch calls editor.complete itself once the
		 * update returns.
		 */
		public SVNCommitInfo closeEdit() {
			return null;
		}

		public void abortEdit() {
			source.abortEdit();
		}

		public void applyTextDelta(String path, String baseChecksum) {
			source.applyTextDelta(path, baseChecksum);
		}

		public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
			return source.textDeltaChunk(path, diffWindow);
		}

		public void textDeltaEnd(String path) {
			source.textDeltaEnd(path);
		}
	}
}
