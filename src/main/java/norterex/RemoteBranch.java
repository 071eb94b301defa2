package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * The SVN session of one remote of an SVN-tracking repository: opens connections to the remote's
 * URL, and keeps the remote's fetch state (the last fetched revision and the repository UUID) and
 * the fetch history of each of its refs below the SVN metadata directory. The latest revision of
 * the server is cached in the repository's object cache until refreshed or invalidated.
 */
public final class RemoteBranch {

	private static final String STATE_FILE = "state";
	private static final String REVISION_KEY = "revision";
	private static final String UUID_KEY = "uuid";
	/** Guards the read-modify-write of state files; openRemote makes a new object on each call. */
	private static final Object STATE_LOCK = new Object();

	static {
		SvnKitSetup.init();
	}

	@NotNull
	private final RemoteDefinition definition;
	@NotNull
	private final SvnGitRepository repository;
	@NotNull
	private final ObjectCache cache;
	@Nullable
	private SVNRepository session;

	public RemoteBranch(@NotNull RemoteDefinition definition, @NotNull SvnGitRepository repository, @NotNull ObjectCache cache) {
		if (definition == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (repository == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.definition = definition;
		this.repository = repository;
		this.cache = cache;
	}

	/** The name of the remote. */
	@NotNull
	public EntryInfo getId() {
		return definition.getName();
	}

	/** The repository the remote belongs to. */
	@NotNull
	public SvnGitRepository getSettings() {
		return repository;
	}

	/** The remote's definition, with its branch layout. */
	@NotNull
	public RemoteDefinition getState() {
		return definition;
	}

	@NotNull
	public SvnUrl getUrl() {
		return definition.getUrl();
	}

	/**
	 * The URL of a path relative to the remote URL; decoded tells whether the path is plain text
	 * (else it is URL-encoded already).
	 */
	@NotNull
	public SvnUrl toUrl(@NotNull String path, boolean decoded) {
		final String normalized = PathUtils.normalize(path);
		return normalized.length() == 0 ? getUrl() : getUrl().appendPath(normalized, !decoded);
	}

	/** The branch layout; without one, the remote URL is the one branch. */
	@NotNull
	public BranchLayout getBranchMapping() {
		return definition.getBranchMapping();
	}

	/** The path of the remote URL inside its SVN repository, starting with '/'. */
	@NotNull
	@SneakyThrows
	public String getRepoPath() {
		try {
			final String root = getRepository().getRepositoryRoot(true).getPath();
			final String path = getUrl().getSvnUrl().getPath();
			final String relative = path.startsWith(root) ? path.substring(root.length()) : path;
			return relative.startsWith("/") ? relative : "/" + relative;
		} catch (SVNException e) {
			throw CommitException.fromSvnException(e);
		}
	}

	/**
	 * A new connection to the URL; the caller closes it. With authenticate, the stored credentials
	 * and the default prompts are used.
	 */
	@NotNull
	@SneakyThrows
	public SVNRepository openRepository(@NotNull SvnUrl url, boolean authenticate) {
		try {
			final SVNRepository svn = SVNRepositoryFactory.create(url.getSvnUrl());
			if (authenticate) {
				svn.setAuthenticationManager(SVNWCUtil.createDefaultAuthenticationManager());
			}
			return svn;
		} catch (SVNException e) {
			throw CommitException.fromSvnException(e);
		}
	}

	/** A new connection to the remote URL; the caller closes it. */
	@NotNull
	public SVNRepository openSession() {
		return openRepository(getUrl(), true);
	}

	/** A new connection to a branch of the remote; the caller closes it. */
	@NotNull
	public SVNRepository openAt(@NotNull EntryContent branch, boolean authenticate) {
		return openRepository(getUrl().appendPath(branch.getPath(), false), authenticate);
	}

	/** The connection to the remote URL this object keeps open; paths are relative to the URL. */
	@NotNull
	public synchronized SVNRepository getRepository() {
		if (session == null) {
			session = openSession();
		}
		return session;
	}

	/** True if the URL names a file or directory at the revision (-1 for the latest one). */
	@SneakyThrows
	public boolean exists(@NotNull SvnUrl url, long revision, boolean authenticate) {
		final SVNRepository svn = openRepository(url, authenticate);
		try {
			return svn.checkPath("", revision) != SVNNodeKind.NONE;
		} catch (SVNException e) {
			throw CommitException.fromSvnException(e);
		} finally {
			svn.closeSession();
		}
	}

	/** The latest revision of the server; asked again with refresh, else taken from the cache. */
	@SneakyThrows
	public long getLatestRevision(boolean refresh) {
		final Object key = cacheKey("latest-revision");
		final Object cached = refresh ? null : cache.get(key);
		if (cached instanceof Long) {
			return ((Long) cached).longValue();
		}
		final long latest;
		try {
			latest = getRepository().getLatestRevision();
		} catch (SVNException e) {
			throw CommitException.fromSvnException(e);
		}
		cache.put(key, Long.valueOf(latest));
		return latest;
	}

	public long getLatestRevision() {
		return getLatestRevision(false);
	}

	/** The latest revision of the server, asked anew. */
	public long getHeadRevision() {
		return getLatestRevision(true);
	}

	/** The revision the remote was last fetched at; 0 before the first fetch. */
	public long getRevision() {
		final String value = readState().getProperty(REVISION_KEY);
		if (value == null) {
			return 0;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The revision commits are based on: the last fetched one. */
	public long getBaseRevision() {
		return getRevision();
	}

	/** Records the revision the remote was fetched at; 0 makes the next fetch start over. */
	public void setRevision(long revision) {
		synchronized (STATE_LOCK) {
			final Properties state = readState();
			state.setProperty(REVISION_KEY, Long.toString(revision));
			writeState(state);
		}
	}

	/**
	 * The UUID of the SVN repository; when none is stored yet, the server is asked and its answer
	 * stored.
	 */
	@NotNull
	public String getRepositoryUuid() throws CommitException {
		final String stored = readState().getProperty(UUID_KEY);
		if (stored != null && stored.length() > 0) {
			return stored;
		}
		final String uuid;
		try {
			uuid = getRepository().getRepositoryUUID(true);
		} catch (SVNException e) {
			throw CommitException.fromSvnException(e);
		}
		setRepositoryUuid(uuid);
		return uuid;
	}

	public void setRepositoryUuid(@NotNull String uuid) {
		synchronized (STATE_LOCK) {
			final Properties state = readState();
			state.setProperty(UUID_KEY, uuid);
			writeState(state);
		}
	}

	public void clearRepositoryUuid() {
		synchronized (STATE_LOCK) {
			final Properties state = readState();
			state.remove(UUID_KEY);
			writeState(state);
		}
	}

	/** Forgets what was read from the server: cached revisions, histories and the connection. */
	public synchronized void invalidateCache() {
		cache.clear();
		if (session != null) {
			session.closeSession();
			session = null;
		}
	}

	/** The fetch history of the ref: the commit of each fetched revision. */
	@NotNull
	public RevisionHistory getHistory(@NotNull CommitRecord ref) {
		final Object key = cacheKey("history:" + ref.getName());
		final Object cached = cache.get(key);
		if (cached instanceof RevisionHistory) {
			return (RevisionHistory) cached;
		}
		final RevisionHistory history = new RevisionHistory();
		history.load(repository.getDir().fileFor(ref));
		cache.put(key, history);
		return history;
	}

	/** The fetch history of the branch that holds the path (relative to the remote URL). */
	@NotNull
	@SneakyThrows
	public RevisionHistory getHistory(@NotNull String path) {
		final EntryContent branch = getBranchMapping().find(path);
		if (branch == null) {
			throw new CommitException("No branch of remote " + getId() + " holds " + path);
		}
		return getHistory(branch.getRecord());
	}

	/** The fetch history of the branch at the URL, which must lie below the remote URL. */
	@NotNull
	public RevisionHistory resolveRevision(@NotNull SvnUrl url, boolean useCache) throws CommitException {
		final String base = getUrl().getPath();
		final String path = url.getPath();
		if (!PathUtils.matches(path, base, true)) {
			throw new CommitException(url + " is not below the remote URL " + getUrl());
		}
		final EntryContent branch = getBranchMapping().find(PathUtils.relativize(base, path));
		if (branch == null) {
			throw new CommitException("No branch of remote " + getId() + " holds " + url);
		}
		if (!useCache) {
			cache.put(cacheKey("history:" + branch.getRecord().getName()), null);
		}
		return getHistory(branch.getRecord());
	}

	/** The fetch history of the ref, reloaded from disk by refresh. */
	@NotNull
	public HistoryEntry entryFor(@NotNull CommitRecord ref) {
		return new HistoryEntry(ref);
	}

	/** The fetch history file of one ref. */
	public final class HistoryEntry {
		@NotNull
		private final CommitRecord ref;

		HistoryEntry(@NotNull CommitRecord ref) {
			this.ref = ref;
		}

		/** Reads the history again from disk. */
		public void refresh() {
			getHistory(ref).load(repository.getDir().fileFor(ref));
		}
	}

	private Object cacheKey(String name) {
		return "remote:" + getId().getName() + ":" + name;
	}

	private File getStateFile() {
		return new File(new File(new File(repository.getDir().getMetadataDir(), "remotes"), getId().getName()), STATE_FILE);
	}

	@NotNull
	@SneakyThrows
	private synchronized Properties readState() {
		final Properties state = new Properties();
		final File file = getStateFile();
		if (!file.isFile()) {
			return state;
		}
		try {
			final InputStream in = new FileInputStream(file);
			try {
				state.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw CommitException.fromIoException(e);
		}
		return state;
	}

	@SneakyThrows
	private synchronized void writeState(@NotNull Properties state) {
		final File file = getStateFile();
		file.getParentFile().mkdirs();
		try {
			final OutputStream out = new FileOutputStream(file);
			try {
				state.store(out, "SVN remote " + getId().getName());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw CommitException.fromIoException(e);
		}
		repository.getDir().markModified();
	}

	@Override
	public String toString() {
		return getId() + " " + getUrl();
	}
}
