/*
 * Represents one Git work tree. The constructor locates the git directory, following a .git file
 * that holds a gitdir: line, and builds the file-system abstraction, the index cache and, when an
 * SVN admin directory is present, a message transformer. getRepository opens a JGit repository
 * lazily and shares it under this object's lock until closeRepository, which refresh reaches
 * through the factory; a later call opens it again. Ref, commit and tree queries go through that
 * shared repository. The static probes, isObjectDatabaseValid and isUnborn each open and close
 * their own repository instead.
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.RepositoryState;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevTree;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.util.FS;

public class GitRepository {

	public static final Logger2 LOG = LoggerFactory.getLogger("norterex.core.repository");
	public static final FilePath GIT_DIR_NAME = FilePath.of(".git");
	public static final FilePath GIT_DIR = GIT_DIR_NAME;
	private static final FilePath INDEX_FILE_NAME = FilePath.of("index");

	private final File gitDir;
	private final File workTree;
	private final FS fs;
	private final RepositoryFactory2 factory;
	/**
	 * Wraps gitDir/index; getStagingArea(true) reloads it from disk before returning this same
	 * instance.
	 */
	private final IndexCache stagingArea;
	/**
	 * Non-null only when an SVN admin directory was found for the work tree at construction; this
	 * decides whether splitPathPrefix splits messages.
	 */
	private final MessageTransformer attributeStore;

	/**
	 * Lazily opened JGit repository. It is read and written only under this object's monitor, by
	 * getRepository and closeRepository, and becomes null again after closing.
	 */
	private Repository repository;

	/** Returns the commit or null if it does not exist. */
	public static RevCommit findCommit(Repository repository, AnyObjectId commitId) throws IOException {
		// A missing object yields null, while any other IOException reaches the caller; the walk
		// is disposed in every case.
		try {
			RevWalk revWalk = new RevWalk(repository);
			try {
				return revWalk.parseCommit(commitId);
			} finally {
				revWalk.dispose();
			}
		} catch (MissingObjectException e) {
			return null;
		}
	}

	/**
	 * Tries to locate the .git directory for {@code workDir}, following a {@code gitdir:} file
	 * @param workDir the work tree
	 * @return the .git directory
	 */
	public static File openRepository(File workDir) {
		// When .git is a regular file with a readable gitdir: line, its target is returned.
		// Otherwise the plain .git path is returned, and whether it exists is not checked here.
		File candidate = new File(workDir, GIT_DIR_NAME.getPath());
		if (candidate.isFile()) {
			File gitDir = readGitDirFile(candidate);
			if (gitDir != null) {
				return gitDir;
			}
		}
		return candidate;
	}

	public static File findGitDir(File workDir) {
		return openRepository(workDir);
	}

	/**
	 * Creates an (opened!) JGit repository instance
	 * @param workDir dir to work tree
	 * @param gitDir explicit .git dir
	 * @param fs filesystem abstraction
	 * @return the created repository instance
	 */
	@javax.annotation.Nonnull
	public static FileRepository openRepository(@javax.annotation.Nonnull File workDir, @javax.annotation.Nonnull File gitDir, @javax.annotation.Nonnull FS fs) throws IOException {
		// The returned repository is not cached, so each caller owns it and closes it, as isUnborn
		// and isObjectDatabaseReadable do in finally blocks.
		FileRepositoryBuilder fileRepositoryBuilder = new FileRepositoryBuilder();
		fileRepositoryBuilder.setWorkTree(workDir);
		fileRepositoryBuilder.setGitDir(gitDir);
		fileRepositoryBuilder.setFS(fs);
		return new FileRepository(fileRepositoryBuilder.setup());
	}

	public static boolean isRepository(File baseDir, FS fs) {
		// A directory counts only when the object database of its resolved git dir exists; each
		// call opens and closes a fresh JGit repository.
		return isObjectDatabaseReadable(baseDir, openRepository(baseDir), fs);
	}

	/**
	 * searches the directory itself or its first parent directory that is a Git repository
	 * @param workDir the directory to start with
	 * @param fs filesystem abstraction
	 * @return the work tree directory
	 */
	public static File findRepositoryRoot(File workDir, FS fs) {
		// Recurses toward the filesystem root: for /a/b/c it tries c, then b, then a, then /, and
		// returns null when none qualifies.
		if (isRepository(workDir, fs)) {
			return workDir;
		}
		File parent = workDir.getParentFile();
		return parent != null ? findRepositoryRoot(parent, fs) : null;
	}

	/** The nearest directory from workDir up to rootDir that is a repository; null when none is. */
	public static File findRepositoryRoot(File workDir, File rootDir) {
		// The FS is built once from rootDir and reused for every probe in the walk.
		final FS fs = GitRunner.createFileSystem(rootDir);
		for (File dir = workDir; dir != null; dir = dir.getParentFile()) {
			if (isRepository(dir, fs)) {
				return dir;
			}
			// The root check comes after the probe, so rootDir itself can be returned; if workDir
			// is not below rootDir, the walk continues to the filesystem root.
			if (dir.equals(rootDir)) {
				return null;
			}
		}
		return null;
	}

	/** Creates the repository for the work tree {@code workDir} */
	GitRepository(File workDir, RepositoryFactory2 factory, File baseDir) {
		this.workTree = workDir;
		// gitDir follows the work tree, while the FS comes from baseDir, which the factories pass
		// separately from workDir.
		gitDir = openRepository(workDir);
		fs = GitRunner.createFileSystem(baseDir);
		this.factory = factory;
		// The index path is fixed here from the resolved gitDir, so a gitdir: redirect also
		// redirects where the index is read.
		this.stagingArea = new IndexCache(new File(gitDir, INDEX_FILE_NAME.getPath()), fs);
		attributeStore = SvnWorkingCopy.find(workDir).getAdminDir().isDirectory()
				? new MessageTransformer()
				: null;
	}

	public File getGitDir() {
		return gitDir;
	}

	public File getWorkTree() {
		return workTree;
	}

	public IndexCache getStagingArea(boolean transientOperation) {
		if (transientOperation) {
			// Without the flag, the index is returned as last loaded or reset, which can lag
			// behind the file on disk.
			stagingArea.reload();
		}
		return stagingArea;
	}

	public FS getFS() {
		return fs;
	}

	@SneakyThrows
	public synchronized Repository getRepository() {
		try {
			// Opened on first use and reused until closeRepository. IllegalArgumentException and
			// IOException from opening are both wrapped in DetailedException, which @SneakyThrows
			// lets escape undeclared.
			if (repository == null) {
				repository = openRepository(workTree, gitDir, fs);
			}
			return repository;
		} catch (IllegalArgumentException e) {
			throw new DetailedException(e);
		} catch (IOException e) {
			throw new DetailedException(e);
		}
	}

	public boolean isMerging() throws DetailedException {
		final RepositoryState state = getRepository().getRepositoryState();
		// MERGING_RESOLVED counts as well, so the result stays true after all conflicts are
		// resolved but before the merge commit.
		return state == RepositoryState.MERGING || state == RepositoryState.MERGING_RESOLVED;
	}

	public boolean isRebasing() throws DetailedException {
		final RepositoryState state = getRepository().getRepositoryState();
		return state == RepositoryState.REBASING
				|| state == RepositoryState.REBASING_INTERACTIVE
				|| state == RepositoryState.REBASING_MERGE
				|| state == RepositoryState.REBASING_REBASING;
	}

	public boolean isObjectDatabaseValid() {
		return isObjectDatabaseReadable(workTree, gitDir, fs);
	}

	public boolean isUnborn() {
		try {
			// Uses its own repository rather than the shared one and closes it afterwards. A HEAD
			// that does not resolve means no commit exists yet; an IOException is logged and
			// reported as not unborn.
			final Repository repository = openRepository(workTree, gitDir, fs);
			try {
				return repository.resolve(Constants.HEAD) == null;
			} finally {
				repository.close();
			}
		} catch (IOException e) {
			LOG.warn(e.getMessage(), e);
			return false;
		}
	}

	public RefName2 getCurrentBranch() {
		final Ref2 currentBranch = getCurrentBranchState();
		return currentBranch != null ? currentBranch.getRef() : null;
	}

	@SneakyThrows
	public Ref2 getCurrentBranchState() {
		final String fullBranch;
		try {
			fullBranch = getRepository().getFullBranch();
			// Null from getFullBranch means HEAD cannot be read. Below, only a name that parses to
			// a branch is passed on, and any other result gives null.
			if (fullBranch == null) {
				return null;
			}
		} catch (IOException e) {
			throw new DetailedException(e);
		}
		final RefName2 ref = RefName2.of(fullBranch);
		return ref != null && ref.isBranch() ? getBranchState(ref) : null;
	}

	@javax.annotation.Nullable
	public String readMergeMsg() throws DetailedException {
		// Null when MERGE_MSG is absent; readFile describes how its lines are joined.
		return readFile(new File(gitDir, Constants.MERGE_MSG));
	}

	public void writeMergeMsg(@javax.annotation.Nonnull String message) throws DetailedException {
		File file = new File(gitDir, Constants.MERGE_MSG);
		try {
			final PrintWriter printWriter = new PrintWriter(new FileWriter(file));
			try {
				// println adds a line terminator that readMergeMsg drops again: writing "msg"
				// stores "msg" plus a newline, which reads back as "msg".
				printWriter.println(message);
			} finally {
				printWriter.close();
			}
		} catch (IOException e) {
			throw new DetailedException(e);
		}
	}

	@javax.annotation.Nonnull
	public List getMergeHeads(boolean origHead) throws DetailedException {
		List commitIds = new ArrayList();

		// Only the first line of MERGE_HEAD is read, so at most one merge head is listed; with no
		// MERGE_HEAD the list is empty and ORIG_HEAD is ignored.
		final CommitId2 mergeHead = readRefFile(new File(gitDir, Constants.MERGE_HEAD));
		if (mergeHead != null) {
			if (origHead) {
				// ORIG_HEAD is added before sorting, so the final order comes from
				// CollectionUtil.sort, not from insertion order.
				commitIds.add(readRefFile(new File(gitDir, Constants.ORIG_HEAD)));
			}
			commitIds.add(mergeHead);
			CollectionUtil.sort(commitIds);
		}

		return commitIds;
	}

	@javax.annotation.Nonnull
	public ParsedMessage splitPathPrefix(String commitMessage) {
		// Without a transformer, the whole message is the header and the body is null.
		if (attributeStore == null) {
			return new ParsedMessage(commitMessage, null);
		} else {
			try {
				final String message = attributeStore.transform(commitMessage);
				// The body is whatever follows the transformed text's length in the original: if
				// transform returns 12 characters, the body starts at index 12 of commitMessage.
				return new ParsedMessage(message, commitMessage.substring(message.length()));
			} catch (SvnRuntimeException e) {
				// A failing transform leaves the message unsplit instead of failing the caller.
				return new ParsedMessage(commitMessage, null);
			}
		}
	}

	public CommitId2 getHeadCommitId() {
		return resolveCommitId(RefName2.HEAD);
	}

	public CommitId2 resolveCommitId(@javax.annotation.Nonnull CommitRef ref) {
		// An ObjectRef already carries its id. Any other ref is handled as a RefName2 and resolved
		// by full name, giving null when Git cannot resolve it.
		if (ref instanceof ObjectRef) {
			return ((ObjectRef) ref).getId();
		}
		final ObjectId resolve = resolveRevision(((RefName2) ref).getFullName());
		return resolve == null ? null : new CommitId2(resolve);
	}

	public CommitId2 requireCommitId(@javax.annotation.Nonnull CommitRef ref) throws DetailedException {
		final CommitId2 commitId = resolveCommitId(ref);
		if (commitId == null) {
			throw new DetailedException("Could not resolve commit '" + ref.getName() + "'.");
		} else {
			return commitId;
		}
	}

	/** Returns the state associated with a branch */
	@javax.annotation.Nullable
	@SneakyThrows
	public Ref2 getBranchState(@javax.annotation.Nonnull RefName2 branchName) {
		// Null when the name does not resolve to a commit, before any ref is looked up.
		final CommitId2 commitId = resolveCommitId(branchName);
		if (commitId == null) {
			return null;
		}

		// For HEAD, the state records the commit and the name of the ref HEAD points at; a HEAD
		// ref that cannot be looked up gives null.
		if (branchName.equals(RefName2.HEAD)) {
			try {
				final Ref targetRef = getRepository().getRef(branchName.getFullName());
				if (targetRef == null || targetRef.getTarget() == null) {
					return null;
				}
				return new DetachedHead(commitId, RefName2.of(targetRef.getTarget().getName()));
			} catch (IOException e) {
				throw new DetailedException(e);
			}
		}

		if (branchName.isBranch() || branchName.isRemoteBranch() || branchName.isTag()) {
			final Ref ref;
			final RefName2 trackedName;
			try {
				ref = getRepository().getRef(branchName.getFullName());
				// getLeaf follows symbolic refs to their end, so trackedName is the final ref a
				// symbolic name points at, or the name itself.
				trackedName = RefName2.of(ref.getLeaf().getName());
			} catch (IOException e) {
				throw new DetailedException(e);
			}

			if (branchName.isBranch()) {
				try {
					final String fullBranch = getRepository().getFullBranch();
					branchName.getFullName().equals(fullBranch);
				} catch (IOException e) {
					throw new DetailedException(e);
				}
				return new TrackedRef(commitId, branchName, trackedName);
			}

			if (branchName.isRemoteBranch()) {
				return new TrackedRef(commitId, branchName, trackedName);
			}

			if (branchName.isTag()) {
				// Tags first use the already peeled id, then ask the repository to peel, and
				// finally fall back to the ref's own object id.
				ObjectId object = ref.getPeeledObjectId();
				if (object == null) {
					object = getRepository().peel(ref).getPeeledObjectId();
				}
				if (object == null) {
					object = ref.getObjectId();
				}
				CommitId2 peeled = new CommitId2(object);
				return new TagRef(commitId, peeled, branchName, trackedName);
			}
			return new TrackedRef(commitId, branchName, trackedName);
		} else {
			// Names that are neither a branch, a remote branch nor a tag track themselves.
			return new TrackedRef(commitId, branchName, branchName);
		}
	}

	/** Returns a tree state to implement the revision spec. */
	@javax.annotation.Nullable
	@SneakyThrows
	public StateRef resolveTree(@javax.annotation.Nonnull TreeState treeState) {
		// The working tree and the index have no commit tree, so both map to null.
		if (treeState == TreeState.WORKING_TREE || treeState == TreeState.INDEX) {
			return null;
		}

		final Repository repository = getRepository();
		try {
			// An explicit commit id takes precedence over a ref name. A missing commit is an
			// error, while an unresolvable ref name yields null.
			if (treeState.getCommitId() != null) {
				final RevCommit revCommit = findCommit(repository, treeState.getCommitId().getObjectId());
				if (revCommit == null) {
					throw new DetailedException("revision " + treeState.getCommitId().getName() + " not found");
				}
				return new StateRef(revCommit.getTree(), treeState);
			} else if (treeState.getRefName() != null) {
				final Ref2 branchState = getBranchState(treeState.getRefName());
				if (branchState == null) {
					return null;
				}
				final RevCommit revCommit = findCommit(repository, branchState.getCommitId().getObjectId());
				if (revCommit == null) {
					throw new DetailedException("revision " + branchState.getCommitId().getName() + " not found");
				}
				return new StateRef(revCommit.getTree(), treeState);
			} else {
				throw new DetailedException("Unknown tree ref " + treeState);
			}
		} catch (IOException e) {
			throw new DetailedException(e);
		}
	}

	public boolean hasCommit(@javax.annotation.Nonnull CommitId2 commitId) throws DetailedException {
		final ObjectId objectId = commitId.getObjectId();
		try {
			// findCommit returns null for a missing object, so only other read failures become a
			// DetailedException.
			return findCommit(getRepository(), objectId) != null;
		} catch (IOException e) {
			throw new DetailedException(e);
		}
	}

	public ChangeSpec getCommitInfo(@javax.annotation.Nonnull CommitId2 commitId) throws DetailedException {
		final ObjectId objectId = commitId.getObjectId();
		try {
			final RevCommit revCommit = findCommit(getRepository(), objectId);
			if (revCommit == null) {
				throw new DetailedException("Commit '" + commitId + "' was not found in repository.");
			}
			return toCommitInfo(revCommit);
		} catch (IOException e) {
			throw new DetailedException(e);
		}
	}

	@javax.annotation.Nonnull
	public ChangeSpec toCommitInfo(@javax.annotation.Nonnull RevCommit revCommit) {
		final CommitId2 commitId = new CommitId2(revCommit);
		final RevTree tree = revCommit.getTree();
		final CommitId2 treeId = new CommitId2(tree);
		final List parentIds;

		// Root commits get an immutable empty parent list; other commits keep their parents in
		// commit order.
		if (revCommit.getParents() == null || revCommit.getParents().length == 0) {
			parentIds = Collections.emptyList();
		} else {
			parentIds = new ArrayList(revCommit.getParents().length);
			for (RevCommit parent : revCommit.getParents()) {
				parentIds.add(new CommitId2(parent));
			}
		}
		final String revCommitMessage;
		try {
			revCommitMessage = revCommit.getFullMessage();
		} catch (IllegalCharsetNameException e) {
			LOG.error(e.getMessage(), e);
			return new ChangeSpec(commitId, treeId, new PersonIdent("?", "?"), new PersonIdent("?", "?"), "Invalid commit: " + e.getMessage(), null, parentIds);
		}

		PersonIdent committerIdent = revCommit.getCommitterIdent();
		PersonIdent authorIdent = revCommit.getAuthorIdent();

		// ChangeSpec takes the author before the committer, the reverse of the order they are read
		// in.
		final ParsedMessage parsedMessage = splitPathPrefix(revCommitMessage);
		return new ChangeSpec(commitId,
				treeId,
				authorIdent,
				committerIdent,
				(String) parsedMessage.getHeader(),
				(String) parsedMessage.getBody(),
				parentIds);
	}

	public void refresh() {
		// The factory is asked to close the shared repository (the factories here call
		// closeRepository), so the next getRepository reopens it; the index cache is then reset.
		factory.closeRepository(this);
		stagingArea.reset();
	}

	@javax.annotation.Nullable
	public EntryType2 getFileType(@javax.annotation.Nonnull FilePath path) {
		// Reloads the index first. A path missing from it falls back to the work tree, giving
		// DIRECTORY, FILE, or null when nothing exists there.
		final DirCache cache = getStagingArea(true).getCache();
		final int pos = cache.findEntry(path.getPath());
		if (pos < 0) {
			// not in the index: look at the work tree
			File result = new File(getWorkTree(), path.getPath());
			return result.exists() ? result.isDirectory() ? EntryType2.DIRECTORY : EntryType2.FILE : null;
		} else {
			final DirCacheEntry entry = cache.getEntry(pos);
			return EntryType2.fromMode(entry.getFileMode());
		}
	}

	@javax.annotation.Nullable
	public CommitId2 getSubmoduleId(@javax.annotation.Nonnull FilePath path) {
		final DirCache cache = getStagingArea(true).getCache();
		final int pos = cache.findEntry(path.getPath());
		if (pos < 0) {
			return null;
		}
		final DirCacheEntry entry = cache.getEntry(pos);
		if (entry.getFileMode() != FileMode.GITLINK) {
			return null;
		}
		return new CommitId2(entry.getObjectId());
	}

	public ResourceFactory createPathSplitter(GitConfigReader2 config) {
		// Builds the splitter from the shared, lazily opened repository.
		return new RepositoryPathSplitter(getRepository(), config);
	}

	/**
	 * Reached through RepositoryFactory2.closeRepository; it shares getRepository's lock, so an
	 * open and a close cannot interleave.
	 */
	synchronized void closeRepository() {
		if (repository != null) {
			repository.close();
			repository = null;
		}
	}

	@SneakyThrows
	private ObjectId resolveRevision(@javax.annotation.Nonnull String revisionSpec) {
		final Repository repository = getRepository();
		try {
			return repository.resolve(revisionSpec);
		} catch (IOException e) {
			throw new DetailedException(e);
		}
	}

	@javax.annotation.Nullable
	private static String readFile(@javax.annotation.Nonnull File file) throws DetailedException {
		if (!file.isFile()) {
			return null;
		}
		final StringBuilder buffer = new StringBuilder();
		try {
			final BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String line = reader.readLine();
				while (line != null) {
					if (buffer.length() > 0) {
						buffer.append("\n");
					}
					buffer.append(line);
					line = reader.readLine();
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new DetailedException(e);
		}
		if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) == '\n') {
			buffer.setLength(buffer.length() - 1);
		}
		return buffer.toString();
	}

	@javax.annotation.Nullable
	private static CommitId2 readRefFile(@javax.annotation.Nonnull File file) throws DetailedException {
		if (!file.isFile()) {
			return null;
		}
		try {
			final BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				final String line = reader.readLine();
				if (line == null) {
					return null;
				}
				try {
					return new CommitId2(line.trim());
				} catch (IllegalArgumentException e) {
					throw new DetailedException(file.getAbsolutePath() + " contains invalid SHA.");
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new DetailedException(e);
		}
	}

	/**
	 * An unreadable file, an empty first line or one without the gitdir: prefix returns null, so
	 * openRepository falls back to the plain .git path.
	 */
	private static File readGitDirFile(File file) {
		try {
			if (!file.isFile()) {
				return null;
			}

			final BufferedReader reader = new BufferedReader(new FileReader(file));
			final String line;
			try {
				line = reader.readLine();
			} finally {
				reader.close();
			}
			if (line == null) {
				return null;
			}

			if (!line.startsWith("gitdir:")) {
				return null;
			}

			final String gitDir = Settings2.normalizePath(line.substring("gitdir:".length()));
			// A null from Settings2.normalizePath is treated as no redirect.
			if (gitDir == null) {
				return null;
			}

			// A relative gitdir (as git writes for submodules) is relative to the .git file's directory.
			final File dir = new File(gitDir);
			return dir.isAbsolute() ? dir : new File(file.getParentFile(), gitDir);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Opens and closes its own repository. A missing object database and an IOException are both
	 * logged and yield false.
	 */
	private static boolean isObjectDatabaseReadable(@javax.annotation.Nonnull File workDir, File gitDir, FS fs) {
		try {
			final Repository repository = openRepository(workDir, gitDir, fs);
			try {
				final boolean repositoryExists = repository.getObjectDatabase().exists();
				if (!repositoryExists) {
					LOG.warn("objectdb does not exist.");
				}
				return repositoryExists;
			} finally {
				repository.close();
			}
		} catch (IOException e) {
			LOG.warn(e.getMessage(), e);
			return false;
		}
	}

}
