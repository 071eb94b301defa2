/*
 * Wraps a JGit file repository together with the SVN bridge state kept beside it: a git config
 * reader, a metadata store, a path codec and a remote configuration holder. ensureOpen builds
 * these together, and closeRepository clears the first three. Static factories find the repository
 * on disk and build the JGit object, then hand it to the private constructor, which marks it open,
 * loads that state and creates the object cache. Many instance methods call ensureOpen first, so
 * after flush or reopen the state is reloaded lazily from the config and metadata on disk. Blob,
 * commit and tag writes and commit reads use short-lived ObjectInserter and RevWalk instances that
 * are released or disposed in finally blocks. IOExceptions from JGit are rethrown wrapped by
 * CommitException, and ref, branch store and remote lookups translate between git ref names, SVN
 * URLs and the configured remotes.
 */
package norterex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.Stack;

import lombok.SneakyThrows;

import org.eclipse.jgit.errors.IncorrectObjectTypeException;
import org.eclipse.jgit.lib.CommitBuilder;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectDatabase;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.lib.TagBuilder;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevTag;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.util.FS;
import org.eclipse.jgit.util.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.ISVNCanceller;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;

/**
 * Wraps a JGit repository together with the SVN related configuration
 * and metadata kept beside it.
 */
public class SvnGitRepository {

	/**
	 * Taken from the sun.jnu.encoding system property when it is set, otherwise from
	 * file.encoding; it stays null if neither property exists.
	 */
	public static final String fileEncoding = getFileEncoding();
	/**
	 * A single ISVNCanceller instance, created once when the class loads and shared by every
	 * caller.
	 */
	public static final ISVNCanceller canceller = new NoCancel();

	/**
	 * Computed once from os.name when the class loads; isWindows() returns this cached value, so
	 * changing the property later has no effect.
	 */
	private static final boolean isWindows = isWindowsPlatform();

	/**
	 * Written into the metadata's misc section by init; it stays "?" unless
	 * setProgramCreationVersion is called before init.
	 */
	public static String programCreationVersion = "?";

	public static void setProgramCreationVersion(@NotNull String version) {
		if (version == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		programCreationVersion = version;
	}

	/**
	 * Opens the repository with force set to !isWindows(), so it is true on every non-Windows
	 * host; openFile does all the locating and loading.
	 */
	@NotNull
	public static SvnGitRepository open(File gitDir, SvnContext svnContext, @NotNull FsProvider fsProvider) {
		if (gitDir == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (fsProvider == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		SvnGitRepository repository = openFile(gitDir, svnContext, fsProvider, !isWindows());
		if (repository == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return repository;
	}

	@NotNull
	@SneakyThrows
	public static SvnGitRepository openFile(File gitDir, SvnContext svnContext,
											@NotNull FsProvider fsProvider, boolean force) {
		if (gitDir == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (fsProvider == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// gitDir is first tried as a work-tree location and only retried as a bare git directory
		// when that fails; if neither exists, the work-tree location is kept and bare stays false.
		RepoLocation location = RepoLocation.of(gitDir);
		boolean bare = false;
		if (!location.exists()) {
			RepoLocation bareLocation = RepoLocation.ofGitDir(gitDir);
			if (bareLocation.exists()) {
				bare = true;
				location = bareLocation;
			}
		}
		Repository gitRepo;
		try {
			// The bare flag found above only shapes how the JGit builder is set up; the force
			// argument is what the constructor stores in the instance's bare field.
			gitRepo = createFileRepository(location.getDirectory(), fsProvider.getFs(), bare);
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
		SvnGitRepository repo = new SvnGitRepository(location, svnContext, fsProvider, force, gitRepo);
		if (repo == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return repo;
	}

	@NotNull
	public static SvnGitRepository fromRepository(@NotNull Repository gitRepo,
												  SvnContext svnContext, @NotNull FsProvider fsProvider) {
		if (gitRepo == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (fsProvider == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// A bare repository has no work tree, so its git directory is used as the location;
		// otherwise the work-tree root is used.
		File gitDir = gitRepo.isBare() ? gitRepo.getDirectory() : gitRepo.getWorkTree();
		RepoLocation location = RepoLocation.of(gitDir);
		// Unlike openFile, nothing on disk is probed here; the given JGit repository is used as it
		// is.
		SvnGitRepository repo = new SvnGitRepository(location, svnContext, fsProvider, !isWindows(), gitRepo);
		if (repo == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return repo;
	}

	/**
	 * setup() derives the remaining paths (object directory, index, work tree) from the git dir
	 * and FS before the FileRepository is built; setBare is applied only when requested, so a
	 * non-bare repo gets its work tree derived from the git dir.
	 */
	public static FileRepository createFileRepository(File dir, FS fs, boolean bare) throws IOException {
		FileRepositoryBuilder builder = new FileRepositoryBuilder();
		builder.setGitDir(dir);
		builder.setFS(fs);
		if (bare) {
			builder.setBare();
		}
		FileRepository repository = new FileRepository(builder.setup());
		if (repository == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return repository;
	}

	public static boolean isWindows() {
		return isWindows;
	}

	/**
	 * Prefers the JVM's file-name encoding and falls back to the default file encoding.
	 */
	private static String getFileEncoding() {
		String enc = System.getProperty("sun.jnu.encoding");
		if (enc == null) {
			enc = System.getProperty("file.encoding");
		}
		return enc;
	}

	private static boolean isWindowsPlatform() {
		// A case-insensitive substring match, so values such as "Windows 10" match; a missing
		// os.name counts as not Windows.
		String os = System.getProperty("os.name");
		return os != null && StringUtils.toLowerCase(os).indexOf("windows") != -1;
	}


	/**
	 * Not final because init replaces it with a git-dir location when it creates a separate bare
	 * repository.
	 */
	private RepoLocation location;
	private final FsProvider fsProvider;
	private final boolean bare;

	/**
	 * Becomes null after close() and is replaced by init when it creates a separate bare
	 * repository.
	 */
	private Repository repository;
	/**
	 * Tracks whether repository.close() is still owed; the constructor and reopen set it, and
	 * closeRepository clears it so the JGit object is not closed twice.
	 */
	private boolean open;

	private final SvnContext svnContext;

	// created lazily by their getters
	private PropertyHandler2 propertyHandler;
	private HistoryLog2 historyLog;
	private BranchStore branchStore;

	/**
	 * gitConfig, metadata and pathCache are built together by ensureOpen and reset together by
	 * closeRepository. configHolder is rebuilt whenever any of those three is null, but
	 * closeRepository leaves it in place.
	 */
	private GitConfigReader gitConfig;
	private Metadata metadata;
	private ConfigHolder configHolder;
	private TextCodec pathCache;
	/**
	 * Created once in the constructor after state is loaded, cleared in close(), and shared by
	 * every RemoteBranch that openRemote creates.
	 */
	private final ObjectCache objectCache;

	/**
	 * Read from the filesystem provider during ensureOpen, so it is refreshed whenever that state
	 * is rebuilt.
	 */
	private boolean fileModeEnabled;

	/**
	 * Creates the EditorFactory on first use and returns the same instance on later calls.
	 */
	public PropertyHandler2 getPropertyHandler() {
		if (propertyHandler == null) {
			propertyHandler = new EditorFactory(this);
		}
		PropertyHandler2 handler = propertyHandler;
		if (handler == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return handler;
	}

	public HistoryLog2 getHistoryLog() {
		if (historyLog == null) {
			historyLog = new MessageDecoder(this);
		}
		return historyLog;
	}

	public BranchStore getBranchStore() {
		if (branchStore == null) {
			branchStore = new BranchRegistry(this);
		}
		return branchStore;
	}

	/**
	 * Does not call ensureOpen; after close() the field is null and this method throws instead of
	 * returning it.
	 */
	@NotNull
	public Repository getRepository() {
		Preconditions.require(repository);
		Repository repo = repository;
		if (repo == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return repo;
	}

	/**
	 * Does not call ensureOpen, so after flush() it returns the holder loaded before the flush
	 * until another method rebuilds the state.
	 */
	@NotNull
	public ConfigHolder getRemoteConfig() {
		ConfigHolder holder = configHolder;
		if (holder == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return holder;
	}

	/**
	 * Throws IllegalStateException after flush() or reopen-time clearing, until some method that
	 * calls ensureOpen has reloaded the reader.
	 */
	@NotNull
	public GitConfigReader getGitConfigReader() {
		GitConfigReader reader = gitConfig;
		if (reader == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return reader;
	}

	@NotNull
	public RepoLocation getDir() {
		RepoLocation location1 = location;
		if (location1 == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return location1;
	}

	public boolean isFileModeEnabled() {
		return fileModeEnabled;
	}

	/**
	 * Judged only by whether the index file exists on disk, not by whether HEAD resolves to a
	 * commit.
	 */
	public boolean isUnborn() {
		ensureOpen();
		return !repository.getIndexFile().exists();
	}

	/**
	 * Only the names from getAllRefs are used; each becomes a CommitRecord through RefName2, and
	 * the ref values are never read, so symbolic refs such as HEAD appear by name.
	 */
	public Collection getRefs() {
		ensureOpen();
		Set<String> refNames = repository.getAllRefs().keySet();
		Collection<CommitRecord> refs = new ArrayList<>(refNames.size());
		for (String name : refNames) {
			refs.add(RefName2.of(name).toRecord());
		}
		if (refs == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return refs;
	}

	/**
	 * Get a list of refs scoped as "branches". All refs starting
	 * with refs/heads/, refs/remotes/, refs/remote-tags/ and refs/tags/
	 * with HEAD.
	 *
	 * @return a collection of branch refs.
	 */
	public Collection getBranchRefs() {
		// The HashSet drops equal records. For example, "refs/tags/v1" and "HEAD" are kept, while
		// "refs/notes/commits" matches no prefix and is left out.
		Collection result = new HashSet();
		for (Object refObject : getRefs()) {
			CommitRecord ref = (CommitRecord) refObject;
			String name = ref.getName();
			if (name.equals("HEAD")
					|| name.startsWith("refs/heads/")
					|| name.startsWith("refs/remotes/")
					|| name.startsWith("refs/remote-tags/")
					|| name.startsWith("refs/tags/")) {
				result.add(ref);
			}
		}
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	/**
	 * Walks the files on disk, not the git index, depth-first with an explicit stack.
	 * Subdirectories are pushed, files are kept only when location.accepts them and are stored
	 * relative to the location, and the result is in traversal order, not sorted.
	 */
	public Collection listTrackedFiles() {
		ensureOpen();
		Collection paths = new LinkedList();
		File root = getDir().getRoot();
		Stack dirs = new Stack();
		dirs.push(root);
		while (!dirs.isEmpty()) {
			File parent = (File) dirs.pop();
			for (File child : FileUtils.listFiles(parent)) {
				if (child.isDirectory()) {
					dirs.push(child);
				}
				if (child.isFile() && location.accepts(child)) {
					paths.add(location.relativePath(child));
				}
			}
		}
		if (paths == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return paths;
	}

	/**
	 * ensureOpen reloads the metadata from disk when a flush or reopen has cleared it.
	 */
	public Metadata getMetadata() {
		ensureOpen();
		Metadata metadata1 = metadata;
		if (metadata1 == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return metadata1;
	}

	public String getLineSeparator() {
		// "\r\n" on Windows hosts and "\n" elsewhere; appendLog ends each entry with it.
		String lineSeparator = !isWindows() ? "\n" : "\r\n";
		if (lineSeparator == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return lineSeparator;
	}

	public String getLfNewline() {
		return "\n";
	}

	@NotNull
	public FsProvider getFsProvider() {
		FsProvider fsProvider1 = fsProvider;
		if (fsProvider1 == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return fsProvider1;
	}

	/**
	 * The codec is a PercentCodec built from the SVN path-name encoding in the git config, and it
	 * is rebuilt whenever ensureOpen reloads.
	 */
	public TextCodec getPathCache() {
		ensureOpen();
		TextCodec pathCache1 = pathCache;
		if (pathCache1 == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return pathCache1;
	}

	public boolean isCompatibilityMode() {
		// Reads configHolder directly without ensureOpen, so it reflects the last loaded
		// configuration.
		return configHolder.isCompatibilityMode();
	}

	public boolean hasRemoteConfig() {
		// Asks the metadata store for its remote configuration, while hasRemotes counts the
		// remotes in configHolder.
		return getMetadata().getRemoteConfig() != null;
	}

	public boolean hasRemotes() {
		return getRemoteConfig().getRemotes().size() > 0;
	}

	public boolean isBare() {
		// Asks JGit, not the instance's bare field, so the answer reflects how the JGit repository
		// was built.
		return repository.isBare();
	}

	@NotNull
	public InputStream openBlob(@NotNull CommitId2 commitId) {
		if (commitId == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		InputStream stream = AttributeWriter.openStream(repository, commitId);
		if (stream == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return stream;
	}

	@NotNull
	public byte[] readBlob(@NotNull CommitId2 commitId) {
		if (commitId == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		byte[] bytes = AttributeWriter.readBytes(repository, commitId);
		if (bytes == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return bytes;
	}

	@NotNull
	public CommitId2 writeBlob(@NotNull byte[] blob) {
		if (blob == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Writes the whole array as one blob; for example, a 5-byte array becomes
		// writeBlobRange(blob, 0, 5).
		CommitId2 commitId = writeBlobRange(blob, 0, blob.length);
		if (commitId == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return commitId;
	}

	@NotNull
	@SneakyThrows
	public CommitId2 writeBlobRange(@NotNull byte[] data, int offset, int length) {
		if (data == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ObjectDatabase db = repository.getObjectDatabase();
		ObjectInserter inserter = db.newInserter();
		ObjectId id;
		try {
			id = inserter.insert(Constants.OBJ_BLOB, data, offset, length);
		} catch (IOException e) {
			throw CommitException.wrap(e);
		} finally {
			inserter.release();
		}
		CommitId2 commitId = CommitId2.of(id);
		if (commitId == null) {
			throw new CommitException("Couldn't write a blob to the repository at " + location.getPath());
		}
		if (commitId == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return commitId;
	}

	/** Writes the commits fetched from SVN; see insertCommit. */
	@NotNull
	public SvnGitRepository getInserter() {
		// Returns this same instance; commits are written through its insertCommit.
		return this;
	}

	/**
	 * Writes a commit with the message and the SVN signature appended to it as its last line.
	 */
	@NotNull
	@SneakyThrows
	public CommitId2 insertCommit(@NotNull CommitBuilder builder, @NotNull String message, @NotNull CommitSignature signature) {
		// Replaces any message the builder already carried with signature.appendTo(message), so
		// the SVN signature ends up on the last line of the stored commit.
		builder.setMessage(signature.appendTo(message));
		ObjectInserter inserter = repository.getObjectDatabase().newInserter();
		try {
			ObjectId id = inserter.insert(builder);
			// flush writes the inserter's buffered objects into the object database before it is
			// released.
			inserter.flush();
			return CommitId2.of(id);
		} catch (IOException e) {
			throw CommitException.wrap(e);
		} finally {
			inserter.release();
		}
	}

	@NotNull
	@SneakyThrows
	public CommitId2 writeBlobStream(@NotNull InputStream data, long length) {
		if (data == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ObjectDatabase db = repository.getObjectDatabase();
		ObjectInserter inserter = db.newInserter();
		ObjectId id;
		try {
			id = inserter.insert(Constants.OBJ_BLOB, length, data);
		} catch (IOException e) {
			throw CommitException.wrap(e);
		} finally {
			inserter.release();
		}
		CommitId2 commitId = CommitId2.of(id);
		if (commitId == null) {
			throw new CommitException("Couldn't write a blob to the repository at " + location.getPath());
		}
		if (commitId == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return commitId;
	}

	@SneakyThrows
	public void init(@NotNull RemoteDefinition remote, boolean separate, boolean compatibility,
					 @NotNull String encoding, @NotNull DirProperties dirProperties) {
		if (remote == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (encoding == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (dirProperties == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		// Loads configHolder, which the mode check below reads.
		ensureOpen();

		// Once remotes exist, the stored compatibility mode is fixed. For example, an existing
		// remote in compatibility mode plus compatibility=false throws a CommitException, while
		// with no remotes the requested mode is simply set.
		if (configHolder.getRemotes().size() > 0) {
			if (configHolder.isCompatibilityMode() != compatibility) {
				throw new CommitException("The repository at " + location.getDirectory() +
						" already is in " +
						(configHolder.isCompatibilityMode() ? "compatibility" : "incompatibility") +
						" mode");
			}
		} else {
			configHolder.setCompatibilityMode(compatibility);
		}

		// if separate is set, the repository is created as a bare one
		// directly in the location's path
		try {
			if (!location.exists()) {
				// For a separate layout, the location becomes a git-dir location at the same path,
				// and the old JGit repository is closed and replaced by a bare one. reopen then
				// clears and reloads state before create(true) lays out the new repository.
				if (separate) {
					File dir = location.getPath();
					location = RepoLocation.ofGitDir(dir);
					repository.close();
					repository = createFileRepository(dir, fsProvider.getFs(), true);
					reopen();
				}
				repository.create(separate);
			}

			StoredConfig config = repository.getConfig();
			// autocrlf is true only on Windows when the directory properties do not opt out; eol
			// follows the host, "crlf" on Windows and "lf" elsewhere.
			config.setBoolean("core", null, "autocrlf", needsAutocrlf(dirProperties));
			config.setString("core", null, "eol", isWindows() ? "crlf" : "lf");
			// filemode and symlinks are probed on the git directory itself through the filesystem
			// provider, so they describe the disk that actually holds the repository.
			config.setBoolean("core", null, "filemode",
					fsProvider.isFileModeSupported(repository.getDirectory()));
			config.setBoolean("core", null, "symlinks",
					fsProvider.isSymlinkSupported(repository.getDirectory()));
			config.setString("svn", null, "pathnameencoding", encoding);
			if (separate) {
				config.setBoolean("core", null, "bare", true);
			}
			// The config is saved before the remote-name check below, so a rejected duplicate name
			// leaves these core and svn settings written.
			config.save();
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}

		// Remote names are unique within the holder; an existing remote with the same name stops
		// init before anything is added.
		RemoteDefinition old = configHolder.getRemote(remote.getName());
		if (old != null) {
			throw new CommitException(
					"Failed to add svn-remote \"" + remote.getName() + "\" : remote with such name already exists");
		}

		// register the new remote and store the configuration
		configHolder.addRemote(remote);
		// Writes the updated remotes into both the git config reader and the metadata that
		// ensureOpen loaded.
		configHolder.save(gitConfig, metadata);
		metadata.setString("misc", null, "program-creation-version", programCreationVersion);
		location.markModified();
	}

	/**
	 * True only on Windows and only when the directory properties do not set no-autocrlf; on any
	 * other host it is false whatever the properties say.
	 */
	public static boolean needsAutocrlf(@NotNull DirProperties dirProperties) {
		if (dirProperties == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return isWindows() && !dirProperties.isNoAutocrlf();
	}

	@NotNull
	public SvnGitRepository withDirectory(File dir) {
		if (dir == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		SvnGitRepository repo = openFile(dir, svnContext, fsProvider, bare);
		if (repo == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return repo;
	}

	public RemoteBranch openRemote(@NotNull RemoteDefinition remote) {
		if (remote == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A new RemoteBranch is created on each call, but they all share this repository's object
		// cache.
		RemoteBranch remoteBranch = new RemoteBranch(remote, this, objectCache);
		if (remoteBranch == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return remoteBranch;
	}

	public PathInfo findInRemote(@NotNull SvnUrl url, @NotNull RemoteDefinition remote) {
		if (url == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (remote == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Returns null when the URL lies outside this remote or matches no branch mapping entry.
		EntryContent content = findEntryInRemote(url, remote);
		if (content == null) {
			return null;
		}
		return new PathInfo(remote, content);
	}

	/**
	 *
	 * @param url a remote path to locate and corresponding entry
	 * @return information about path specified by the {@code url} parameter
	 */
	public PathInfo findRemote(@NotNull SvnUrl url) {
		if (url == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Remotes are tried in the holder's iteration order and the first one whose branch mapping
		// holds the URL wins; null means no remote matched.
		ensureOpen();
		// find a remote with specified url
		for (RemoteDefinition remote : (Collection<RemoteDefinition>) configHolder.getRemotes()) {
			EntryContent content = findEntryInRemote(url, remote);
			if (content == null) {
				continue;
			}
			return new PathInfo(remote, content);
		}
		return null;
	}

	/** The root URL of the SVN repository of the first remote. */
	@NotNull
	@SneakyThrows
	public SvnUrl getRootUrl() {
		// Uses the first remote in the holder's iteration order and throws a CommitException when
		// there are none; an SVNException from the lookup is rethrown wrapped in
		// SvnRuntimeException.
		Collection remotes = getRemoteConfig().getRemotes();
		if (remotes.isEmpty()) {
			throw new CommitException("No svn remotes found in the repository " + location.getPath());
		}
		try {
			return SvnUrl.of(openRemote((RemoteDefinition) remotes.iterator().next()).getRepository().getRepositoryRoot(true));
		} catch (org.tmatesoft.svn.core.SVNException e) {
			throw new SvnRuntimeException(e);
		}
	}

	/** The remote and branch of the URL among the remotes of the repository. */
	public PathInfo resolvePath(@NotNull SvnUrl url, @NotNull SvnGitRepository repository) {
		// The lookup runs on the repository argument, not on this instance.
		return repository.findRemote(url);
	}

	/**
	 * Each remote is opened to read its repository UUID, and the mapping decides whether that UUID
	 * is the one it names. Remotes whose opening or UUID lookup throws a CommitException are
	 * skipped, and the first match ends the loop.
	 */
	public PathInfo findByMapping(@NotNull RemoteMapping mapping) {
		if (mapping == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// find a remote: the one of the repository whose UUID the mapping names
		RemoteDefinition remote = null;
		for (Object candidate : getRemoteConfig().getRemotes()) {
			try {
				remote = mapping.findRemote(openRemote((RemoteDefinition) candidate).getRepositoryUuid());
			} catch (CommitException e) {
				continue;
			}
			if (remote != null) {
				break;
			}
		}
		if (remote == null) {
			return null;
		}

		// find a branch in this remote
		EntryContent content = mapping.findBranch(remote);
		if (content == null) {
			return null;
		}
		return new PathInfo(remote, content);
	}

	public ResolvedRef resolveRef(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A null lookup goes to throwUnresolved, which throws a CommitException; the
		// UnsupportedOperationException after it only satisfies the compiler's flow analysis.
		ResolvedRef resolved = findRef(ref);
		if (resolved == null) {
			throwUnresolved(ref);
			throw new UnsupportedOperationException();
		}
		if (resolved == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return resolved;
	}

	public ResolvedRef findRef(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return lookupRef(RefName2.of(ref.getRefName()));
	}

	/**
	 * An IOException while reading the ref is treated like a missing ref and gives null.
	 */
	public ResolvedRef lookupRef(@NotNull RefName2 name) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		ensureOpen();
		Ref ref;
		try {
			ref = repository.getRef(name.getName());
		} catch (IOException e) {
			return null;
		}
		if (ref == null) {
			return null;
		}
		// A symbolic ref resolves to a record naming its target, so HEAD pointing at
		// refs/heads/main gives a record for refs/heads/main even when that branch has no commit
		// yet. A plain ref resolves to its object id.
		Ref leaf = ref.getTarget();
		if (ref.isSymbolic()) {
			return new ResolvedRef(RefName2.of(leaf.getName()).toRecord());
		} else if (leaf.getObjectId() != null) {
			return new ResolvedRef(CommitId2.fromObjectId(leaf.getObjectId()));
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Resolve a commit ref.
	 *
	 * @param ref     a commit ref.
	 * @return an commit-like resolved ref.
	 */
	public CommitId2 resolveCommit(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Peeling follows the metadata's shouldPeelTags setting through findCommit, and a ref that
		// does not resolve ends in a CommitException.
		CommitId2 resolved = findCommit(ref);
		if (resolved == null) {
			throwUnresolved(ref);
			throw new UnsupportedOperationException();
		}
		if (resolved == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return resolved;
	}

	public CommitId2 findCommit(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		ensureOpen();
		// Whether annotated tags are peeled is decided by the metadata, not by the caller.
		return findObject(ref, metadata.shouldPeelTags());
	}

	/**
	 * Find a commit or tag, given a commit record.
	 */
	@SneakyThrows
	public CommitId2 findObject(@NotNull CommitRecord ref, boolean peel) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Without peeling, the ref's own object id is returned, which may be an annotated tag's
		// id.
		CommitId2 id = findCommitId(ref);
		if (id == null) {
			return null;
		}
		if (!peel) {
			return id;
		}
		RevWalk walk = new RevWalk(repository);
		try {
			// Peels a single level: the id is parsed as an annotated tag and the object it points
			// at is returned. A commit id makes parseTag raise IncorrectObjectTypeException, and
			// the id comes back unchanged.
			RevTag asTag = walk.parseTag(id.toObjectId());
			return CommitId2.of(asTag.getObject().getId());
		} catch (IncorrectObjectTypeException e) {
			return id;
		} catch (IOException e) {
			throw CommitException.wrap(e);
		} finally {
			walk.dispose();
		}
	}

	public CommitId2 findCommitId(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ensureOpen();
		return findRefId(RefName2.of(ref.getRefName()));
	}

	/**
	 * Returns the ref's object id unpeeled; null when the ref is missing, cannot be read, or has
	 * no id yet, such as HEAD on an unborn branch.
	 */
	public CommitId2 findRefId(@NotNull RefName2 ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		ensureOpen();
		Ref jgitRef;
		try {
			jgitRef = repository.getRef(ref.getName());
		} catch (IOException e) {
			return null;
		}
		if (jgitRef == null) {
			return null;
		}
		ObjectId objectId = jgitRef.getObjectId();
		if (objectId == null) {
			return null;
		}
		return CommitId2.of(objectId);
	}

	/**
	 * Reopens a repository, forcing it to open again.
	 */
	public void reopen() {
		// closeRepository releases the JGit use count and clears the state. incrementOpen takes a
		// use count again on the same JGit object, and ensureOpen then reloads config, metadata
		// and the codec from disk.
		closeRepository();
		repository.incrementOpen();
		open = true;
		ensureOpen();
	}

	public CommitHandle getCommit(@NotNull CommitId2 commitId) {
		if (commitId == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ensureOpen();
		// The handle refers to this instance and the id; nothing is read from the object database
		// here.
		CommitHandle handle = new CommitHandle(this, commitId);
		if (handle == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return handle;
	}

	public CommitHandle getCommitByRef(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ensureOpen();
		// resolveCommit throws a CommitException when the ref does not resolve, so this never
		// wraps a null id.
		CommitHandle commit = getCommit(resolveCommit(ref));
		if (commit == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return commit;
	}

	/**
	 * Gets all refs ({@link CommitRecord}) that have an entry in the branch store.
	 *
	 * @return a collection of all versioned refs
	 */
	public Collection listVersionedRefs() {
		ensureOpen();
		Collection refs = new HashSet();
		for (Object refObject : getRefs()) {
			CommitRecord ref = (CommitRecord) refObject;
			if (hasEntry(ref)) {
				refs.add(ref);
			}
		}
		if (refs == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return refs;
	}

	/**
	 * The branch store is created on first use by getBranchStore, so the methods from here to
	 * putEntryContent all share one BranchRegistry.
	 */
	public boolean hasEntry(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ensureOpen();
		return getBranchStore().find(ref) != null;
	}

	public void deleteEntry(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		ensureOpen();
		getBranchStore().delete(ref);
	}

	public void flushEntry(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		ensureOpen();
		getBranchStore().flush(ref);
	}

	public CommitRecord findEntry(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		ensureOpen();
		return getBranchStore().find(ref);
	}

	public EntryInfo getEntryInfo(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		ensureOpen();
		return getBranchStore().getBranchInfo(ref);
	}

	/**
	 * Removes the branch store entry of {@code ref}.
	 */
	public void removeRef(@NotNull CommitRecord ref) throws CommitException {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		ensureOpen();
		getBranchStore().remove(ref);
	}

	/**
	 * The new entry is stored under ref, together with its entry info and the git ref it maps to.
	 */
	public void putEntry(@NotNull CommitRecord ref, @NotNull EntryInfo info,
						 @NotNull CommitRecord gitRef) throws CommitException {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (info == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (gitRef == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		ensureOpen();
		getBranchStore().put(ref, info, gitRef);
	}

	public void putEntryContent(@NotNull CommitRecord ref, @NotNull EntryInfo parentInfo,
								@NotNull EntryContent content) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (parentInfo == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (content == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		ensureOpen();
		getBranchStore().putContent(ref, parentInfo, content);
	}

	/**
	 * Returns at once when the repository is already null, so a second close does nothing.
	 * Otherwise it closes the JGit repository, clears the shared object cache and drops the JGit
	 * reference, after which getRepository throws.
	 */
	public void close() {
		if (repository == null) {
			return;
		}
		closeRepository();
		objectCache.clear();
		repository.incrementOpen();
		repository = null;
	}

	/**
	 * Keeps the JGit object but releases it and drops the loaded config, metadata and codec, so
	 * the next ensureOpen reads them again from disk.
	 */
	public void flush() {
		closeRepository();
	}

	@SneakyThrows
	public CommitId2 getTreeId(@NotNull CommitId2 commitId) {
		if (commitId == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		RevWalk revWalk = new RevWalk(repository);
		RevCommit revCommit;
		try {
			// The commit is fully parsed before the walk is disposed, so reading its tree
			// afterwards still works.
			revCommit = revWalk.parseCommit(CommitId2.objectIdOf(commitId));
		} catch (IOException e) {
			throw CommitException.wrap(e);
		} finally {
			revWalk.dispose();
		}
		CommitId2 treeId = CommitId2.of(revCommit.getTree().toObjectId());
		if (treeId == null) {
			throw new CommitException("An error occurred while parsing commit " + commitId);
		}
		if (treeId == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return treeId;
	}

	/**
	 * Checks whether the repository location exists.
	 */
	public boolean checkCompatibilityMode() {
		return getDir().exists();
	}

	@SneakyThrows
	public RevCommit parseCommit(@NotNull CommitId2 commitId) {
		if (commitId == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// ensureOpen runs first, unlike getTreeId, which goes straight to the JGit repository.
		ensureOpen();
		RevWalk gitWalker = new RevWalk(repository);
		RevCommit commit;
		try {
			commit = gitWalker.parseCommit(CommitId2.objectIdOf(commitId));
		} catch (IOException e) {
			throw CommitException.wrap(e);
		} finally {
			gitWalker.dispose();
		}
		if (commit == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return commit;
	}

	@NotNull
	@SneakyThrows
	public CommitId2 writeCommit(@NotNull CommitBuilder commitBuilder) {
		if (commitBuilder == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ObjectInserter inserter = repository.newObjectInserter();
		ObjectId objectId;
		try {
			objectId = inserter.insert(commitBuilder);
		} catch (IOException e) {
			throw CommitException.wrap(e);
		} finally {
			inserter.release();
		}
		CommitId2 commitId = CommitId2.fromObjectId(objectId);
		if (commitId == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return commitId;
	}

	@NotNull
	@SneakyThrows
	public CommitId2 writeTag(@NotNull TagBuilder tagBuilder) {
		if (tagBuilder == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		ObjectInserter inserter = repository.newObjectInserter();
		ObjectId objectId;
		try {
			objectId = inserter.insert(tagBuilder);
		} catch (IOException e) {
			throw CommitException.wrap(e);
		} finally {
			inserter.release();
		}
		CommitId2 commitId = CommitId2.fromObjectId(objectId);
		if (commitId == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return commitId;
	}

	@SneakyThrows
	public void appendLog(@NotNull CommitRecord ref, @NotNull LogEntry entry) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (entry == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		File logFile = location.fileFor(ref);
		try {
			if (logFile != null && !logFile.exists()) {
				logFile.createNewFile();
			}
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
		FileWriter dest = null;
		try {
			dest = new FileWriter(logFile, true);
			dest.write(entry.toString());
			dest.write(getLineSeparator());
		} catch (IOException e) {
			throw CommitException.wrap(e);
		} finally {
			FileUtils.close(dest);
		}
	}

	/**
	 * Deletes empty directories below the repository root.
	 */
	public void pruneEmptyDirs() {
		// Walks the tree depth-first; directories that hold files are kept and only their
		// subdirectories are pushed. An empty directory starts an upward walk that deletes it and
		// each parent left empty, stopping at the root, at a non-empty parent, or at any path not
		// under the root, and the root itself is never deleted.
		File root = getDir().getRoot();
		Stack dirs = new Stack();
		dirs.push(root);
		while (!dirs.isEmpty()) {
			File parent = (File) dirs.pop();
			// Directories deleted by an earlier upward walk may still be on the stack and are
			// skipped here.
			if (!parent.exists()) {
				continue;
			}
			File[] files = FileUtils.listFiles(parent);
			if (files.length > 0) {
				for (File child : files) {
					if (child.isDirectory()) {
						dirs.push(child);
					}
				}
			} else {
				File current = parent.getParentFile();
				File child = parent;
				// For root/a/b with b empty and a holding only b: b is deleted, a is then empty
				// and is deleted, and the walk stops when it reaches root.
				while (!child.equals(root) && FileUtils.listFiles(child).length == 0) {
					File previousChild = child;
					child = current;
					current = current.getParentFile();
					if (!SVNPathUtil.isAncestor(root.getAbsolutePath(), previousChild.getAbsolutePath())) {
						break;
					}
					FileUtils.delete(previousChild);
				}
			}
		}
	}

	@NotNull
	public String getDecodedMessage(@NotNull RevCommit revCommit) {
		if (revCommit == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A null full message becomes "". Otherwise the text is decoded first and the transformer
		// receives the decoded form.
		String message = revCommit.getFullMessage();
		if (message == null) {
			message = "";
		} else {
			String encoded = MessageDecoder.instance().decode(message);
			message = MessageTransformer.instance().transform(encoded);
		}
		if (message == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return message;
	}

	@NotNull
	public EntryDiff summarize(@NotNull Collection commits) {
		if (commits == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		MergeInfo info = null;
		for (Object id : commits) {
			info = MergeInfo.merge(info, buildEntryDiff((CommitId2) id));
		}
		EntryDiff diff = EntryDiff.of(info);
		if (diff == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return diff;
	}

	public boolean isAllowed(@NotNull EntryInfo info) {
		if (info == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// ensureOpen runs through getMetadata, so the check uses freshly loaded metadata after a
		// flush.
		return getMetadata().allows(info);
	}

	@NotNull
	public DirProperties getConfigOptions() {
		DirProperties options = getMetadata().getDirProperties();
		if (options == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return options;
	}

	public String getMetadataVersion() {
		// Reads the field directly without ensureOpen, so it relies on state already loaded.
		return metadata.getVersion();
	}

	/**
	 * Returns null when the commit carries no SVN signature or its URL matches no remote.
	 * Otherwise it builds a merge info with one range covering just the signed revision on the
	 * entry's path; revision 42, for example, becomes the range 42 to 42.
	 */
	private MergeInfo buildEntryDiff(CommitId2 commitId) {
		if (commitId == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		CommitSignature signature = getPropertyHandler().lookup(commitId);
		if (signature == null) {
			return null;
		}
		PathInfo remotePath = findRemote(signature.getUrl());
		if (remotePath == null) {
			return null;
		}
		RemoteBranch remote = openRemote(remotePath.getRemote());
		EntryContent entry = remotePath.getContent();
		MergeInfoBuilder mergeBuilder = new MergeInfoBuilder(remote.getRepoPath());
		mergeBuilder.addRange(entry.getPath(), signature.getRevision(), signature.getRevision());
		return mergeBuilder.build();
	}

	/**
	 * Searches for a {@link EntryContent} in a remote repository with the lookup
	 * path specified.
	 *
	 * @param url      a path to lookup;
	 * @param remote   a remote repository to search in.
	 * @return a descriptor of a remote entry if {@code url} refers
	 * it directly, {@code null} otherwise.
	 */
	private EntryContent findEntryInRemote(@NotNull SvnUrl url, @NotNull RemoteDefinition remote) {
		if (url == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (remote == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		SvnUrl remoteUrl = remote.getUrl();
		EntryContent entry = null;
		// Two checks apply: the decoded URL must lie within the remote's decoded URL, and its path
		// must lie under the remote's path. For a remote path /repo and a URL path
		// /repo/branches/x, the entry path "branches/x" is looked up in the branch mapping.
		if (SVNPathUtil.isWithinBasePath(remoteUrl.getDecodedString(), url.getDecodedString())) {
			String basePath = remoteUrl.getPath();
			String relTarget = url.getPath();
			if (!SVNPathUtil.isAncestor(basePath, relTarget)) {
				return null;
			}
			String entryPath = SVNPathUtil.getRelativePath(basePath, relTarget);
			entry = remote.getBranchMapping().find(entryPath);
		}
		return entry;
	}

	@SneakyThrows
	private void throwUnresolved(@NotNull CommitRecord ref) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		throw new CommitException("Cannot resolve " + ref + " for repository at " + location.getPath());
	}

	private void ensureOpen() {
		// Does nothing only when all three are loaded; if any one is missing, all of them and
		// configHolder are rebuilt.
		if (gitConfig != null && metadata != null && pathCache != null) {
			return;
		}
		// The order matters: the path encoding comes from the config reader, and configHolder.load
		// reads both the config reader and the metadata, so both must exist first.
		gitConfig = new GitConfigReader(repository.getConfig());
		fileModeEnabled = fsProvider.getBoolean(this, "core", "filemode");
		String pathEncoding = gitConfig.getSvnPathEncoding();
		pathCache = new PercentCodec(pathEncoding);
		File metadataDir = location.getMetadataDir();
		metadata = new Metadata(metadataDir);
		metadata.load();
		configHolder = new ConfigHolder();
		configHolder.load(gitConfig, metadata);
	}

	private void closeRepository() {
		// The open flag keeps repeated calls from closing the JGit repository twice; configHolder
		// and the object cache are left alone.
		if (open) {
			repository.close();
			open = false;
		}
		if (gitConfig != null || metadata != null || pathCache != null) {
			gitConfig = null;
			metadata = null;
			pathCache = null;
		}

		if (gitConfig != null || metadata != null || pathCache != null) {
			gitConfig = null;
			metadata = null;
			pathCache = null;
		}
	}

	private SvnGitRepository(@NotNull RepoLocation location, SvnContext svnContext,
							 @NotNull FsProvider fsProvider, boolean bare, @NotNull Repository repository) {
		if (location == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (fsProvider == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (repository == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		// All fields that ensureOpen reads, namely repository, location and fsProvider, are
		// assigned before it runs. The object cache is created last, from the SVN context.
		this.location = location;
		this.svnContext = svnContext;
		this.fsProvider = fsProvider;
		this.bare = bare;
		this.repository = repository;
		open = true;
		ensureOpen();
		objectCache = ObjectCache.create(svnContext);
	}

}
