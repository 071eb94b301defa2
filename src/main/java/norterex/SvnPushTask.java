/*
 * Pushes local branches to the SVN branches they track, one SVN revision per commit. execute
 * expands the requested refs and rejects any tag, then calls pushRef for each branch. pushRef
 * fetches the remote, lists the missing commits oldest first with listCommits, and sends each
 * through commitToSvn, fetching again after every new revision. commitToSvn diffs a commit against
 * its chosen parent into a path-ordered map of Change entries, then replays that map through
 * SVNKit's commit editor, opening and closing directories as the sorted paths require. After the
 * loop the local branch is moved onto the fetched commit when both trees match.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import lombok.SneakyThrows;

import org.eclipse.jgit.attributes.AttributeValue;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.diff.SVNDeltaGenerator;

/**
 * Pushes local branches to the SVN branches they track: each commit the SVN branch lacks becomes
 * one SVN revision, sent through SVNKit's commit editor; the new revisions are fetched back and
 * the local branch is moved onto them.
 */
public class SvnPushTask extends AbstractOperation {

	/**
	 * Refs from addRef, kept in insertion order without duplicates; execute pushes them in that
	 * order.
	 */
	private final Set<CommitRecord> refs = new LinkedHashSet<CommitRecord>();
	/**
	 * Any entry here makes execute throw before a single branch is pushed.
	 */
	private final Set<CommitRecord> tags = new LinkedHashSet<CommitRecord>();
	/**
	 * Per-ref parent line; refs absent here use 0. Each use clamps it to the commit's last parent,
	 * so index 5 on a two-parent commit picks parent 1.
	 */
	private final Map<CommitRecord, Integer> parentIndices = new HashMap<CommitRecord, Integer>();
	private boolean force;
	private boolean translateMerges;
	private boolean ignoreEmpty;
	private boolean newBranches;
	private boolean deleteRemote;
	private Object filter;
	private boolean atomic;
	/**
	 * Source of auto-properties for files that sendFile adds; null sends none.
	 */
	private ConfigMapper config;
	private boolean explicitRefs;
	/**
	 * Diverged history is accepted in listCommits only when both force and allowForce are true.
	 */
	private boolean allowForce;

	public SvnPushTask(@NotNull SvnGitRepository repository) {
		super(repository);
	}

	@Override
	protected void initDefaults() {
		force = false;
		translateMerges = false;
		// Empty commits are skipped by default, so commitToSvn returning -1 is the normal outcome
		// for them.
		ignoreEmpty = true;
		newBranches = false;
		deleteRemote = false;
		filter = null;
		atomic = false;
		config = null;
		explicitRefs = false;
		allowForce = false;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	/** Merge commits are pushed as one revision of their first parent line. */
	public void setTranslateMerges(boolean translateMerges) {
		this.translateMerges = translateMerges;
	}

	/** Commits that change nothing in SVN are skipped instead of committed as empty revisions. */
	public void setIgnoreEmpty(boolean ignoreEmpty) {
		this.ignoreEmpty = ignoreEmpty;
	}

	public void setNewBranches(boolean newBranches) {
		this.newBranches = newBranches;
	}

	public void setDeleteRemote(boolean deleteRemote) {
		this.deleteRemote = deleteRemote;
	}

	public void setFilter(Object filter) {
		this.filter = filter;
	}

	public void setAtomic(boolean atomic) {
		this.atomic = atomic;
	}

	public void setConfig(ConfigMapper config) {
		this.config = config;
	}

	public void setExplicitRefs(boolean explicitRefs) {
		this.explicitRefs = explicitRefs;
	}

	public void setAllowForce(boolean allowForce) {
		this.allowForce = allowForce;
	}

	/** A ref to push; "refs/*" pushes every local branch that tracks an SVN branch. */
	public void addRef(CommitRecord ref) {
		// Null is ignored; an equal ref added twice is kept once by the set.
		if (ref != null) {
			refs.add(ref);
		}
	}

	public void addTag(CommitRecord tag) {
		if (tag != null) {
			tags.add(tag);
		}
	}

	/** The parent whose line the commits of the ref are pushed along (0 for the first parent). */
	public void setParentIndex(CommitRecord ref, int index) {
		// Stored per ref; a later call for the same ref replaces the index.
		parentIndices.put(ref, Integer.valueOf(index));
	}

	@Override
	@SneakyThrows
	protected void execute(@NotNull ProgressMonitor monitor) {
		// A list keeps first-seen order, and the contains checks keep each ref once, so a branch
		// named both directly and through the wildcard is pushed once.
		final List<CommitRecord> toPush = new ArrayList<CommitRecord>();
		for (CommitRecord ref : refs) {
			if (ref.getName().equals(Constants.R_REFS + "*")) {
				for (Object versioned : repository.listVersionedRefs()) {
					final CommitRecord local = (CommitRecord) versioned;
					if (local.isBranch() && !toPush.contains(local)) {
						toPush.add(local);
					}
				}
			} else if (!toPush.contains(ref)) {
				toPush.add(ref);
			}
		}
		// The first tag throws, so a run with any tag pushes nothing.
		for (CommitRecord tag : tags) {
			throw new CommitException("Tag " + tag.getShortName() + " can't be pushed to SVN; create it with svn copy");
		}
		// Refs are pushed in turn; an exception from one stops the rest, while revisions already
		// committed for earlier refs remain in SVN.
		for (CommitRecord ref : toPush) {
			monitor.checkCancelled();
			pushRef(ref, monitor);
		}
	}

	private void pushRef(@NotNull CommitRecord ref, @NotNull ProgressMonitor monitor) throws CommitException {
		// The tracked ref and its remote id; a ref that tracks nothing or tracks itself is
		// skipped, or rejected when refs were named explicitly.
		final CommitRecord upstream = repository.findEntry(ref);
		final EntryInfo remoteId = repository.getEntryInfo(ref);
		if (upstream == null || remoteId == null || upstream.equals(ref)) {
			if (explicitRefs) {
				throw new CommitException(ref.getShortName() + " does not track an SVN branch");
			}
			return;
		}
		final RemoteDefinition definition = repository.getRemoteConfig().getRemote(remoteId);
		if (definition == null) {
			throw new CommitException("No SVN remote " + remoteId + " in " + repository.getDir());
		}
		final RemoteBranch remote = repository.openRemote(definition);
		final EntryContent branch = remote.getBranchMapping().find(upstream);
		if (branch == null) {
			throw new CommitException(upstream.getShortName() + " is not a branch of SVN remote " + remoteId);
		}
		// Fetched first so the upstream ref holds the latest fetched SVN commit before the commits
		// to push are computed against it.
		SvnUpdate.fetchRemote(repository, remote, -1, null, repository.getConfigOptions(), ProgressMonitor.NONE);
		final CommitId2 local = repository.findCommitId(ref);
		CommitId2 base = repository.findCommitId(upstream);
		// Nothing to push when either side has no commit or both are the same commit.
		if (local == null || base == null || local.equals(base)) {
			return;
		}
		final int parentIndex = parentIndices.containsKey(ref) ? parentIndices.get(ref).intValue() : 0;
		final List<RevCommit> commits = listCommits(local, base, parentIndex);
		int done = 0;
		for (RevCommit commit : commits) {
			monitor.checkCancelled();
			// The parent diffed against: the chosen index clamped to the last parent, or null for
			// a root commit, which commitToSvn diffs against an empty tree.
			final RevCommit parent = commit.getParentCount() > 0 ? commit.getParent(Math.min(parentIndex, commit.getParentCount() - 1)) : null;
			// A merge stops the push unless translateMerges is set; then only its diff against the
			// chosen parent is sent.
			if (commit.getParentCount() > 1 && !translateMerges) {
				throw new CommitException("Commit " + commit.getName() + " is a merge; merges can't be pushed to SVN");
			}
			// -1 means the commit changed nothing in SVN and was skipped; no progress event or
			// fetch follows then.
			final long revision = commitToSvn(remote, branch, parent, commit);
			if (revision >= 0) {
				// done counts only revisions actually made, so the fraction set below can end
				// under 1: three commits with one skipped finish at 2/3.
				monitor.onProgress(revision, branch.getPath(), true, ActionKind.ADDED, ++done);
				// Brings the revision just committed into the local repository before the next
				// commit is sent.
				SvnUpdate.fetchRemote(repository, remote, -1, null, repository.getConfigOptions(), ProgressMonitor.NONE);
			}
			monitor.setProgress((double) done / commits.size());
		}
		// The upstream commit after the last fetch; when revisions were made it carries the last
		// of them.
		final CommitId2 pushed = repository.findCommitId(upstream);
		if (pushed == null) {
			return;
		}
		// the fetched revisions carry the pushed trees; the local branch moves onto them
		if (EditSource.treeOf(repository, pushed).equals(EditSource.treeOf(repository, local))) {
			// Reached only when the fetched tree equals the local tree; otherwise the local branch
			// stays where it was.
			final Repository git = repository.getRepository();
			Ref head;
			try {
				head = git.getRef(Constants.HEAD);
			} catch (IOException e) {
				throw CommitException.wrap(e);
			}
			// When HEAD is a symbolic ref to this branch the checkout is moved with it; any other
			// branch only has its ref rewritten.
			if (head != null && head.isSymbolic() && head.getTarget().getName().equals(ref.getName())) {
				SvnCheckoutTaskSimple.moveTo(repository, ref, pushed, false);
			} else {
				CommitWriter.storeWithTree(repository, ref, pushed, false);
			}
		}
	}

	/** The commits of local not in base, oldest first, along the given parent line. */
	private List<RevCommit> listCommits(CommitId2 local, CommitId2 base, int parentIndex) throws CommitException {
		final RevWalk walk = new RevWalk(repository.getRepository());
		try {
			final RevCommit baseCommit = walk.parseCommit(base.getObjectId());
			RevCommit current = walk.parseCommit(local.getObjectId());
			// If the SVN commit is not an ancestor of the local one, the SVN branch has revisions
			// the local branch lacks; only force with allowForce continues.
			if (!walk.isMergedInto(baseCommit, current)) {
				if (!(force && allowForce)) {
					throw new PushConflictException("The SVN branch has revisions the local branch lacks");
				}
			}
			final List<RevCommit> commits = new ArrayList<RevCommit>();
			// Walks back along the parent line, prepending each commit so the list ends oldest
			// first: base B with local C3, C2, C1, B yields [C1, C2, C3].
			while (current != null && !current.equals(baseCommit)) {
				walk.parseHeaders(current);
				commits.add(0, current);
				// A root commit ends the walk and is itself included.
				if (current.getParentCount() == 0) {
					break;
				}
				current = walk.parseCommit(current.getParent(Math.min(parentIndex, current.getParentCount() - 1)));
				// A parent that is an ancestor of base but not base itself means the line joined
				// SVN history below its tip; with force and allowForce the commits collected so
				// far are kept, otherwise the push is refused.
				if (walk.isMergedInto(current, baseCommit) && !current.equals(baseCommit)) {
					if (force && allowForce) {
						break;
					}
					throw new PushConflictException("The local branch does not descend from the SVN branch");
				}
			}
			return commits;
		} catch (IOException e) {
			throw CommitException.wrap(e);
		} finally {
			walk.release();
		}
	}

	/** Sends the change of one commit as one revision; -1 when it changes nothing. */
	private long commitToSvn(RemoteBranch remote, EntryContent branch, RevCommit parent, RevCommit commit) throws CommitException {
		final Repository git = repository.getRepository();
		// PATH_ORDER places each directory directly before its contents, which the editor loop
		// below relies on to open and close directories.
		final TreeMap<String, Change> changes = new TreeMap<String, Change>(PATH_ORDER);
		// Directories holding any path on each side; their difference yields the added and deleted
		// directories.
		final Set<String> oldDirs = new TreeSet<String>();
		final Set<String> newDirs = new TreeSet<String>();
		// with svn:ignore kept as .gitignore, a changed .gitignore is sent as svn:ignore of its directory
		final boolean ignores = repository.getConfigOptions().isIgnoreEnabled();
		// Directory path to its new svn:ignore value, null to remove it; a root .gitignore maps to
		// the "" key.
		final Map<String, String> ignoreChanges = new HashMap<String, String>();
		// the eol and mime properties follow the root .gitattributes; a changed file may change those of unchanged paths
		final AttributesFile oldAttributes = attributesOf(parent);
		final AttributesFile newAttributes = attributesOf(commit);
		// When the root .gitattributes changed, even files with unchanged content are examined,
		// since their eol or mime properties may change.
		final boolean attributesChanged = !oldAttributes.format().equals(newAttributes.format());
		final boolean crlf = AttributeWriter.isEnabledFor(git, CommitId2.of(commit));
		final TreeWalk walk = new TreeWalk(git);
		try {
			walk.setRecursive(true);
			if (parent != null) {
				walk.addTree(parent.getTree());
			} else {
				// An empty tree for a root commit makes every path an addition.
				walk.addTree(new org.eclipse.jgit.treewalk.EmptyTreeIterator());
			}
			walk.addTree(commit.getTree());
			while (walk.next()) {
				final String path = walk.getPathString();
				final FileMode oldMode = walk.getFileMode(0);
				final FileMode newMode = walk.getFileMode(1);
				if (oldMode != FileMode.MISSING) {
					addParents(oldDirs, path);
				}
				if (newMode != FileMode.MISSING) {
					addParents(newDirs, path);
				}
				// Same mode and same blob on both sides; mode MISSING marks the side where the
				// path is absent.
				final boolean same = oldMode == newMode && walk.getObjectId(0).equals(walk.getObjectId(1));
				if (same && !attributesChanged) {
					continue;
				}
				// With ignores enabled a .gitignore never becomes SVN content; a changed one
				// records its directory's svn:ignore, a deleted one records null.
				if (ignores && EditSource.IGNORE_FILE.equals(walk.getNameString())) {
					if (!same) {
						ignoreChanges.put(PathUtils.getParent(path), newMode == FileMode.MISSING ? null : ignoreValue(walk.getObjectId(1)));
					}
					continue;
				}
				// submodules and the externals file stand for svn:externals, the root .gitattributes for the
				// eol and mime properties (as fetched), not for SVN content
				if (newMode == FileMode.GITLINK || oldMode == FileMode.GITLINK || ExternalsParser.FILE_NAME.equals(path) || ".gitattributes".equals(path)) {
					continue;
				}
				final Change change = new Change(oldMode == FileMode.MISSING ? null : walk.getObjectId(0), oldMode,
						newMode == FileMode.MISSING ? null : walk.getObjectId(1), newMode);
				if (newMode != FileMode.MISSING) {
					// An added file is compared against an empty attributes file, so any property
					// its attributes give counts as a change.
					final String[] before = textProperties(oldMode == FileMode.MISSING ? new AttributesFile("") : oldAttributes, path, crlf);
					final String[] after = textProperties(newAttributes, path, crlf);
					change.oldCrlf = "CRLF".equals(before[0]);
					change.newCrlf = "CRLF".equals(after[0]);
					// Only properties whose value differs are recorded; a null new value removes
					// the property.
					for (int i = 0; i < TEXT_PROPERTIES.length; i++) {
						if (after[i] == null ? before[i] != null : !after[i].equals(before[i])) {
							change.properties.put(TEXT_PROPERTIES[i], after[i]);
						}
					}
				}
				// Unchanged content with no property change is dropped, so an attributes change
				// that affects no property of this path adds nothing.
				if (!same || !change.properties.isEmpty()) {
					changes.put(path, change);
				}
			}
		} catch (IOException e) {
			throw CommitException.wrap(e);
		} finally {
			walk.release();
		}
		// A vanished directory is deleted only when it is top-level or its parent survives:
		// removing a/b/c.txt, the only file under a, drops a and a/b but deletes only a.
		for (String dir : oldDirs) {
			// only the topmost directory that is gone is deleted
			final String parentDir = PathUtils.getParent(dir);
			if (!newDirs.contains(dir) && (parentDir.length() == 0 || newDirs.contains(parentDir))) {
				changes.put(dir, Change.deletedDir());
			}
		}
		// Every new directory gets its own entry, nested ones included; PATH_ORDER puts parents
		// first, so addDir runs outermost first.
		for (String dir : newDirs) {
			if (!oldDirs.contains(dir)) {
				changes.put(dir, Change.addedDir());
			}
		}
		// files inside deleted directories go with them
		for (String dir : new ArrayList<String>(changes.keySet())) {
			final Change change = changes.get(dir);
			if (change != null && change.isDeletedDir()) {
				for (String path : new ArrayList<String>(changes.keySet())) {
					if (!path.equals(dir) && PathUtils.matches(path, dir, false)) {
						changes.remove(path);
					}
				}
			}
		}
		// A directory whose svn:ignore changed but has no other entry gets one so the editor opens
		// it; the root is handled at openRoot, added directories at addDir, and deleted ones are
		// excluded by the newDirs check.
		for (String dir : ignoreChanges.keySet()) {
			if (dir.length() > 0 && !changes.containsKey(dir) && newDirs.contains(dir)) {
				changes.put(dir, Change.dirProperties());
			}
		}
		// Only with ignoreEmpty; otherwise an empty revision is committed.
		if (changes.isEmpty() && ignoreChanges.isEmpty() && ignoreEmpty) {
			return -1;
		}
		// Base revision for openRoot, openDir, openFile and deleteEntry; newer SVN changes to the
		// same paths surface as the error codes mapped below.
		final long baseRevision = remote.getRevision();
		final String message = messageOf(commit);
		// The push URL joined with the branch path when the remote defines one; otherwise the
		// branch's own location.
		final SVNRepository session = definition(remote).getPushUrl() != null
				? remote.openRepository(definition(remote).getPushUrl().appendPath(branch.getPath(), false), true)
				: remote.openAt(branch, true);
		ISVNEditor editor = null;
		try {
			editor = session.getCommitEditor(message, null, false, null);
			editor.openRoot(baseRevision);
			if (ignoreChanges.containsKey("")) {
				editor.changeDirProperty(SVNProperty.IGNORE, propertyValue(ignoreChanges.get("")));
			}
			// Stack of open directory paths with the root "" at the bottom; every entry needs a
			// matching closeDir.
			final List<String> open = new ArrayList<String>();
			open.add("");
			for (Map.Entry<String, Change> entry : changes.entrySet()) {
				final String path = entry.getKey();
				final Change change = entry.getValue();
				final String parentDir = PathUtils.getParent(path);
				// Closes directories from the top of the stack until the innermost open one covers
				// the entry's parent.
				while (!PathUtils.matches(parentDir, open.get(open.size() - 1), true)) {
					editor.closeDir();
					open.remove(open.size() - 1);
				}
				// Opens the directories between the innermost open one and the parent, outermost
				// first, and pushes each.
				for (String dir : dirsBetween(open.get(open.size() - 1), parentDir)) {
					editor.openDir(dir, baseRevision);
					open.add(dir);
				}
				if (change.isDeletedDir()) {
					editor.deleteEntry(path, baseRevision);
				} else if (change.isAddedDir()) {
					// Pushed on the stack so the entries that follow it in PATH_ORDER are added
					// inside it.
					editor.addDir(path, null, -1);
					open.add(path);
					if (ignoreChanges.containsKey(path)) {
						editor.changeDirProperty(SVNProperty.IGNORE, propertyValue(ignoreChanges.get(path)));
					}
				} else if (change.isDirProperties()) {
					editor.openDir(path, baseRevision);
					open.add(path);
					editor.changeDirProperty(SVNProperty.IGNORE, propertyValue(ignoreChanges.get(path)));
				} else if (change.newId == null) {
					editor.deleteEntry(path, baseRevision);
				} else {
					sendFile(editor, path, change, baseRevision);
				}
			}
			// Closes every directory still open, the root included since the stack began with "".
			for (int i = open.size(); i > 0; i--) {
				editor.closeDir();
			}
			final SVNCommitInfo info = editor.closeEdit();
			// Cleared so the finally block does not abort an edit that already closed.
			editor = null;
			if (info.getNewRevision() < 0) {
				throw new CommitException(info.getErrorMessage() != null ? info.getErrorMessage().getFullMessage() : "SVN commit failed");
			}
			return info.getNewRevision();
		} catch (SVNException e) {
			final SVNErrorCode code = e.getErrorMessage().getErrorCode();
			// These codes mean the SVN branch moved on or a path clashes; they become a
			// PushConflictException, other failures a plain CommitException.
			if (code == SVNErrorCode.FS_TXN_OUT_OF_DATE || code == SVNErrorCode.FS_CONFLICT || code == SVNErrorCode.FS_ALREADY_EXISTS
					|| code == SVNErrorCode.WC_NOT_UP_TO_DATE || code == SVNErrorCode.FS_NOT_FOUND) {
				throw new PushConflictException(e.getMessage(), e);
			}
			throw CommitException.wrap(e);
		} finally {
			// An edit left open by a failure is aborted; a failing abort is only logged so the
			// original exception still propagates.
			if (editor != null) {
				try {
					editor.abortEdit();
				} catch (SVNException e) {
					Preconditions.getLogger().warn("Can't abort the SVN commit: " + e.getMessage());
				}
			}
			session.closeSession();
		}
	}

	/** The svn:ignore value of a .gitignore: its patterns without the leading slash; null for none. */
	private String ignoreValue(ObjectId blob) {
		final StringBuilder value = new StringBuilder();
		// Splitting on runs of CR and LF drops blank lines; "# c\n/build\n*.log" gives
		// "build\n*.log\n".
		for (String line : org.eclipse.jgit.util.RawParseUtils.decode(repository.readBlob(CommitId2.of(blob))).split("[\\r\\n]+")) {
			final String pattern = line.trim();
			if (pattern.length() == 0 || pattern.startsWith("#")) {
				continue;
			}
			value.append(pattern.startsWith("/") ? pattern.substring(1) : pattern).append('\n');
		}
		// Null for a file with no patterns, which removes svn:ignore through propertyValue.
		return value.length() > 0 ? value.toString() : null;
	}

	/** The root .gitattributes of the commit; an empty one when it has none. */
	private AttributesFile attributesOf(RevCommit commit) throws CommitException {
		try {
			// A null commit (root parent) or a tree without the file both give an empty attributes
			// file.
			final TreeWalk walk = commit != null ? TreeWalk.forPath(repository.getRepository(), ".gitattributes", commit.getTree()) : null;
			if (walk == null) {
				return new AttributesFile("");
			}
			try {
				return GitFileParser.parseAttributesFile("", repository.readBlob(CommitId2.of(walk.getObjectId(0))), repository.getPathCache());
			} finally {
				walk.release();
			}
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
	}

	/**
	 * The svn:eol-style and svn:mime-type the attributes give the path (null for none), as
	 * SvnEolAttributeHandler.getProperties derives them: from svneol when it is given, else from text
	 * and eol through EolRuleRegistry.
	 */
	private static String[] textProperties(AttributesFile attributes, String path, boolean crlf) {
		final AttributesFileCollector collector = new AttributesFileCollector();
		collector.addFile(attributes);
		final TextAttributeCollector texter = TextAttributeCollector.create(path);
		collector.addFile(texter);
		final AttributeValue svnEol = texter.getSvnEolOrUnspecified();
		if (svnEol != AttributeValue.b) {
			return new String[] {EolConverter.eolStyleOf(svnEol), EolConverter.mimeTypeOf(svnEol)};
		}
		// Without svneol the text and eol attributes pick a rule, resolved with the CRLF setting
		// of the commit.
		final Resolved resolved = EolRuleRegistry.getDefault().getRule(TextAttribute.fromAttributeValue(texter.getTextOrUnspecified()),
				EolValue.fromAttributeValue(texter.getEolOrUnspecified())).resolve(crlf);
		return new String[] {resolved.getSvnEolStyle().getValue(), resolved.getSvnMimeType().getValue()};
	}

	private static SVNPropertyValue propertyValue(String value) {
		// Null passes through, which the editor calls use to remove a property.
		return value != null ? SVNPropertyValue.create(value) : null;
	}

	private RemoteDefinition definition(RemoteBranch remote) {
		return remote.getState();
	}

	private void sendFile(ISVNEditor editor, String path, Change change, long baseRevision) throws SVNException {
		// No old blob means the path is added rather than modified.
		final boolean added = change.oldId == null;
		if (added) {
			editor.addFile(path, null, -1);
		} else {
			editor.openFile(path, baseRevision);
		}
		// Auto-properties apply only to added files; values are sent as their string form.
		if (added && config != null) {
			final Map properties = config.getAutoProperties(path);
			for (Object name : properties.keySet()) {
				editor.changeFileProperty(path, (String) name, SVNPropertyValue.create(String.valueOf(properties.get(name))));
			}
		}
		for (Map.Entry<String, String> property : change.properties.entrySet()) {
			editor.changeFileProperty(path, property.getKey(), propertyValue(property.getValue()));
		}
		if (added || change.oldMode != change.newMode) {
			final boolean executable = change.newMode == FileMode.EXECUTABLE_FILE;
			final boolean special = change.newMode == FileMode.SYMLINK;
			// Sent only when the flag changes: regular to executable sets "*", executable to
			// regular sends null to remove it; an added file gets it only when set.
			if (added ? executable : change.oldMode == FileMode.EXECUTABLE_FILE != executable) {
				editor.changeFileProperty(path, SVNProperty.EXECUTABLE, executable ? SVNPropertyValue.create("*") : null);
			}
			if (added ? special : change.oldMode == FileMode.SYMLINK != special) {
				editor.changeFileProperty(path, SVNProperty.SPECIAL, special ? SVNPropertyValue.create("*") : null);
			}
		}
		// Content is sent when the file is added, its blob changed or its mode changed, since a
		// mode change alters the SVN form of a symlink.
		if (added || !change.oldId.equals(change.newId) || change.oldMode != change.newMode) {
			final byte[] content = svnContent(change.newId, change.newMode, change.newCrlf);
			final SVNDeltaGenerator generator = new SVNDeltaGenerator();
			editor.applyTextDelta(path, null);
			final InputStream target = new java.io.ByteArrayInputStream(content);
			final String checksum;
			if (added) {
				checksum = generator.sendDelta(path, target, editor, true);
			} else {
				// The delta base is the old content as SVN keeps it, with the old CRLF and link
				// form, so it matches the base revision's text.
				checksum = generator.sendDelta(path, new java.io.ByteArrayInputStream(svnContent(change.oldId, change.oldMode, change.oldCrlf)), 0, target, editor, true);
			}
			editor.closeFile(path, checksum);
		} else {
			// Property-only change: no text delta, so no checksum.
			editor.closeFile(path, null);
		}
	}

	/** The content SVN keeps for the blob: a symlink is "link TARGET", text of svn:eol-style CRLF has CRLF. */
	private byte[] svnContent(ObjectId id, FileMode mode, boolean crlf) {
		final byte[] content = repository.readBlob(CommitId2.of(id));
		if (mode != FileMode.SYMLINK) {
			return crlf ? EditSource.toCrlf(content) : content;
		}
		// A symlink becomes "link " plus its target bytes, target "x" giving "link x"; CRLF is
		// never applied to it.
		final byte[] prefix = Constants.encode("link ");
		final byte[] link = new byte[prefix.length + content.length];
		System.arraycopy(prefix, 0, link, 0, prefix.length);
		System.arraycopy(content, 0, link, prefix.length, content.length);
		return link;
	}

	/** The commit message without the trailer of a fetched commit. */
	private static String messageOf(RevCommit commit) {
		String message = commit.getFullMessage();
		// Cuts from the last newline followed by the trailer key; a trailer at the very start,
		// with no newline before it, is kept.
		final int trailer = message.lastIndexOf("\n" + CommitSignature.TRAILER_KEY);
		if (trailer >= 0) {
			message = message.substring(0, trailer);
		}
		return message.trim();
	}

	/** The directories below from down to to, to included, outermost first. */
	private static List<String> dirsBetween(String from, String to) {
		// From "a" to "a/b/c" gives [a/b, a/b/c]; from "" to "x" gives [x]; the walk stops at the
		// root if from is not an ancestor.
		final List<String> dirs = new ArrayList<String>();
		String dir = to;
		while (dir.length() > 0 && !dir.equals(from)) {
			dirs.add(0, dir);
			dir = PathUtils.getParent(dir);
		}
		return dirs;
	}

	private static void addParents(Set<String> dirs, String path) {
		String parent = PathUtils.getParent(path);
		// Stops once the set already held a parent, since its ancestors were added with it;
		// "a/b/c.txt" adds a/b and a.
		while (parent.length() > 0 && dirs.add(parent)) {
			parent = PathUtils.getParent(parent);
		}
	}

	private static final String[] TEXT_PROPERTIES = {SVNProperty.EOL_STYLE, SVNProperty.MIME_TYPE};

	/** Paths in tree order, segment by segment, so that a directory's entries follow it directly. */
	private static final Comparator<String> PATH_ORDER = new Comparator<String>() {
		// Plain string order would put "a-b" between "a" and "a/b"; segment order keeps "a" next
		// to "a/b" because "a" is a prefix of "a-b".
		public int compare(String first, String second) {
			final String[] a = first.split("/");
			final String[] b = second.split("/");
			for (int i = 0; i < Math.min(a.length, b.length); i++) {
				final int result = a[i].compareTo(b[i]);
				if (result != 0) {
					return result;
				}
			}
			// On a shared prefix the shorter path sorts first, so a directory precedes its
			// entries.
			return a.length - b.length;
		}
	};

	/** The change of one path between two commits. */
	private static final class Change {
		final ObjectId oldId;
		final FileMode oldMode;
		final ObjectId newId;
		final FileMode newMode;
		/**
		 * Kind code: 0 for a file, 1 added directory, 2 directory with only svn:ignore changed, -1
		 * deleted directory.
		 */
		final int dir;
		/** The svn:eol-style and svn:mime-type changes; null removes the property. */
		final Map<String, String> properties = new TreeMap<String, String>();
		/** Whether SVN keeps the old and the new content with CRLF line endings. */
		boolean oldCrlf;
		boolean newCrlf;

		Change(ObjectId oldId, FileMode oldMode, ObjectId newId, FileMode newMode) {
			this(oldId, oldMode, newId, newMode, 0);
		}

		private Change(ObjectId oldId, FileMode oldMode, ObjectId newId, FileMode newMode, int dir) {
			this.oldId = oldId;
			this.oldMode = oldMode;
			this.newId = newId;
			this.newMode = newMode;
			this.dir = dir;
		}

		static Change addedDir() {
			return new Change(null, FileMode.MISSING, null, FileMode.TREE, 1);
		}

		static Change dirProperties() {
			return new Change(null, FileMode.TREE, null, FileMode.TREE, 2);
		}

		boolean isDirProperties() {
			return dir == 2;
		}

		static Change deletedDir() {
			return new Change(null, FileMode.TREE, null, FileMode.MISSING, -1);
		}

		boolean isAddedDir() {
			return dir == 1;
		}

		boolean isDeletedDir() {
			return dir < 0;
		}
	}
}
