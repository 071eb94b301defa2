package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import lombok.SneakyThrows;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SVN metadata of a repository, kept in Git config form in .git/svn/.metadata: which SVN
 * properties are turned into Git files, the program version that created the repository, and the
 * state of a detached checkout (the remote definition it replaced, the branch and revision it
 * checked out, and the commit it produced).
 */
public final class Metadata {

	private static final String FILE_NAME = ".metadata";

	private static final String MISC = "misc";
	private static final String PROPERTIES = "properties";
	private static final String DETACHED = "detached";
	private static final String BACKUP_REMOTE = "backup-remote";

	@NotNull
	private final File file;
	@NotNull
	private FileBasedConfig config;

	public Metadata(@NotNull File metadataDir) {
		if (metadataDir == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.file = new File(metadataDir, FILE_NAME);
		this.config = new FileBasedConfig(file, FS.DETECTED);
	}

	/** Reads the file again; a missing file gives empty metadata. */
	@SneakyThrows(CommitException.class)
	public void load() {
		config = new FileBasedConfig(file, FS.DETECTED);
		try {
			config.load();
		}
		catch (IOException e) {
			throw new CommitException("Could not read the SVN metadata " + file + ".", e);
		}
		catch (ConfigInvalidException e) {
			throw new CommitException("The SVN metadata " + file + " is invalid.", e);
		}
	}

	/** Writes the file. */
	@SneakyThrows(CommitException.class)
	public void flush() {
		try {
			file.getParentFile().mkdirs();
			config.save();
		}
		catch (IOException e) {
			throw new CommitException("Could not write the SVN metadata " + file + ".", e);
		}
	}

	/** The metadata in Git config form. */
	@NotNull
	public Config getConfig() {
		return config;
	}

	/** Sets a value, or removes it when it is null, and writes the file. */
	public void setString(@NotNull String section, @Nullable String subsection, @NotNull String name, @Nullable String value) {
		if (value == null) {
			config.unset(section, subsection, name);
		}
		else {
			config.setString(section, subsection, name, value);
		}
		flush();
	}

	/** The program version that created the repository, or null. */
	@Nullable
	public String getVersion() {
		return config.getString(MISC, null, "program-creation-version");
	}

	/** Whether commit lookups peel annotated tags to the object they point at; on unless turned off. */
	public boolean shouldPeelTags() {
		return config.getBoolean(MISC, null, "peeltags", true);
	}

	/** The SVN properties turned into Git files; everything on unless stored otherwise. */
	@NotNull
	public DirProperties getProperties() {
		final DirProperties d = DirProperties.DEFAULT;
		return new DirProperties(config.getBoolean(PROPERTIES, null, "externals", d.hasExternals()),
			config.getBoolean(PROPERTIES, null, "ignore", d.hasIgnore()),
			config.getBoolean(PROPERTIES, null, "eols", d.hasEolProperties()),
			config.getBoolean(PROPERTIES, null, "autoprops", d.hasAutoProperties()));
	}

	@NotNull
	public DirProperties getDirProperties() {
		return getProperties();
	}

	@NotNull
	public DirProperties getGitConfigReader() {
		return getProperties();
	}

	/** Stores the SVN properties turned into Git files; flush writes them. */
	public void setProperties(@NotNull DirProperties properties) {
		if (properties == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		config.setBoolean(PROPERTIES, null, "externals", properties.hasExternals());
		config.setBoolean(PROPERTIES, null, "ignore", properties.hasIgnore());
		config.setBoolean(PROPERTIES, null, "eols", properties.hasEolProperties());
		config.setBoolean(PROPERTIES, null, "autoprops", properties.hasAutoProperties());
	}

	/** svn:externals become submodules. */
	public boolean isExternalsEnabled() {
		return getProperties().isExternalsEnabled();
	}

	/** svn:ignore and the other directory properties become Git files. */
	public boolean isPropertiesEnabled() {
		return getProperties().isIgnoreEnabled();
	}

	/** svn:eol-style and svn:mime-type become Git attributes. */
	public boolean isLinksEnabled() {
		return getProperties().isTextPropertiesEnabled();
	}

	/**
	 * The remote definition a detached checkout replaced and backed up here, or null when the
	 * repository is not detached.
	 */
	@Nullable
	public RemoteDefinition getRemoteConfig() {
		final Iterator i = config.getSubsections(BACKUP_REMOTE).iterator();
		while (i.hasNext()) {
			final String name = (String)i.next();
			final String url = config.getString(BACKUP_REMOTE, name, "url");
			if (url != null && url.length() > 0) {
				return new RemoteDefinition(new EntryInfo(name), this, BACKUP_REMOTE);
			}
		}
		return null;
	}

	/** Records the branch and revision a detached checkout of the remote took; flush writes them. */
	public void register(@NotNull EntryInfo remote, @NotNull EntryContent branch, long revision) {
		if (remote == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (branch == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		config.setString(DETACHED, remote.getName(), "detachedBranch", branch.getPath());
		config.setString(DETACHED, remote.getName(), "ref", branch.getRecord().getName());
		config.setLong(DETACHED, remote.getName(), "revision", revision);
	}

	/** Records the commit the detached checkout produced; flush writes it. */
	public void setCommitId(@Nullable CommitId2 commitId) {
		if (commitId == null) {
			config.unset(DETACHED, null, "commit");
		}
		else {
			config.setString(DETACHED, null, "commit", commitId.getName());
		}
	}

	/** The commit the detached checkout produced, or null. */
	@Nullable
	public CommitId2 getCommitId() {
		final String id = config.getString(DETACHED, null, "commit");
		return id != null && CommitId2.isValidId(id) ? CommitId2.of(id) : null;
	}

	/** The branch a detached checkout of the remote took, or null when it has none. */
	@Nullable
	public EntryContent findDetachedBranch(@NotNull EntryInfo remote) {
		if (remote == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final String path = config.getString(DETACHED, remote.getName(), "detachedBranch");
		if (path == null) {
			return null;
		}
		final String ref = config.getString(DETACHED, remote.getName(), "ref");
		return new EntryContent(path, ref != null ? CommitRecord.of(ref) : CommitRecord.DEFAULT);
	}

	/** Whether the remote is checked out detached: only one branch, without its history. */
	public boolean allows(@NotNull EntryInfo remote) {
		return findDetachedBranch(remote) != null;
	}

	/** Whether a detached checkout is recorded completely: the backed-up remote, its branch and the commit. */
	public boolean isOk() {
		final RemoteDefinition remote = getRemoteConfig();
		return remote != null && findDetachedBranch(remote.getName()) != null && getCommitId() != null;
	}
}
