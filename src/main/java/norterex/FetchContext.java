package norterex;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jgit.lib.PersonIdent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;

/**
 * The SVN revision being fetched: its number, author, date and message, and the paths it changed,
 * relative to the remote URL.
 */
public final class FetchContext {

	@NotNull
	private final RemoteBranch remote;
	private final long revision;
	@Nullable
	private final String author;
	@Nullable
	private final Date date;
	@Nullable
	private final String message;
	@NotNull
	private final Changes changes;

	public FetchContext(@NotNull RemoteBranch remote, long revision, @Nullable String author, @Nullable Date date, @Nullable String message, @NotNull Changes changes) {
		this.remote = remote;
		this.revision = revision;
		this.author = author;
		this.date = date;
		this.message = message;
		this.changes = changes;
	}

	/** The context of a log entry; its paths are made relative to the remote URL at repoPath. */
	@NotNull
	public static FetchContext of(@NotNull RemoteBranch remote, @NotNull String repoPath, @NotNull SVNLogEntry entry) {
		final Changes changes = new Changes();
		final Map paths = entry.getChangedPaths();
		if (paths != null) {
			for (Iterator iterator = paths.values().iterator(); iterator.hasNext();) {
				final SVNLogEntryPath change = (SVNLogEntryPath) iterator.next();
				if (!PathUtils.matches(change.getPath(), repoPath, true)) {
					continue;
				}
				final String path = PathUtils.relativize(repoPath, change.getPath());
				final String copyPath = change.getCopyPath() != null && PathUtils.matches(change.getCopyPath(), repoPath, true)
						? PathUtils.relativize(repoPath, change.getCopyPath()) : null;
				changes.add(new PathChange(path, copyPath != null ? change.getCopyRevision() : -1, change.getType(),
						change.getKind() == org.tmatesoft.svn.core.SVNNodeKind.DIR), copyPath, change.getCopyRevision());
			}
		}
		return new FetchContext(remote, entry.getRevision(), entry.getAuthor(), entry.getDate(), entry.getMessage(), changes);
	}

	public long getRevision() {
		return revision;
	}

	/** The SVN author as Git identity: name and "NAME@UUID" of the SVN repository, as git-svn makes it. */
	@NotNull
	public PersonIdent getAuthor() {
		final String name = author != null && author.length() > 0 ? author : "(no author)";
		String uuid;
		try {
			uuid = remote.getRepositoryUuid();
		} catch (CommitException e) {
			uuid = remote.getUrl().getHost();
		}
		return new PersonIdent(name, name + "@" + uuid, date != null ? date : new Date(0), java.util.TimeZone.getTimeZone("UTC"));
	}

	@Nullable
	public Date getDate() {
		return date;
	}

	@NotNull
	public String getMessage() {
		return message != null ? message : "";
	}

	/** Makes the URLs of the remote's branches. */
	@NotNull
	public RemoteBranch getUrlResolver() {
		return remote;
	}

	@NotNull
	public Changes getChanges() {
		return changes;
	}

	/** The changed paths of a revision, by path relative to the remote URL. */
	public static final class Changes {

		private final Map<String, PathChange> changes = new HashMap<String, PathChange>();
		private final Map<String, String> copySources = new HashMap<String, String>();
		private final Map<String, Long> copyRevisions = new HashMap<String, Long>();

		public void add(@NotNull PathChange change, @Nullable String copyPath, long copyRevision) {
			final String path = PathUtils.normalize(change.getPath());
			changes.put(path, change);
			if (copyPath != null) {
				copySources.put(path, copyPath);
				copyRevisions.put(path, copyRevision);
			}
		}

		/** The revision the path was copied from in the revision; -1 without a copy. */
		public long getCopyRevision(@NotNull String path) {
			final Long revision = copyRevisions.get(PathUtils.normalize(path));
			return revision != null ? revision : -1;
		}

		/** The change of the path itself; null when the revision did not change it. */
		@Nullable
		public PathChange getChange(@NotNull String path) {
			return changes.get(PathUtils.normalize(path));
		}

		/** The path the path was copied from in the revision; null without a copy. */
		@Nullable
		public String getCopyPath(@NotNull String path) {
			return copySources.get(PathUtils.normalize(path));
		}

		/** The changed paths. */
		@NotNull
		public java.util.Collection<PathChange> getAll() {
			return changes.values();
		}
	}
}
