package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A changeable copy of an SVN submodule entry (SubmoduleEntry) while its configuration is
 * rewritten: name, externals URL, pinned revision, SVN remote, branch and repository reference.
 */
public final class SubmoduleConfig {

	@Nullable
	private String name;
	@Nullable
	private String path;
	@Nullable
	private String urlString;
	@Nullable
	private String revision;
	private long revisionNumber = -1L;
	@Nullable
	private SvnRevision svnRevision;
	@Nullable
	private EntryInfo entryInfo;
	@Nullable
	private SvnWorkingCopyLocator repositoryRef;
	@NotNull
	private String relativePath = "";
	@Nullable
	private CommitId2 commitId;
	private boolean dirty;

	private SubmoduleConfig() {
	}

	/** An empty configuration, for a submodule that is added. */
	@NotNull
	public static SubmoduleConfig create() {
		return new SubmoduleConfig();
	}

	/** The configuration of an existing entry. */
	@NotNull
	public static SubmoduleConfig create(@NotNull SubmoduleEntry entry) {
		SubmoduleConfig config = new SubmoduleConfig();
		config.name = entry.getName();
		config.path = entry.getPath();
		config.urlString = entry.getUrlString();
		config.repositoryRef = entry.getRepositoryRef();
		config.revisionNumber = entry.getRevisionNumber();
		config.entryInfo = entry.getRemoteInfo();
		config.relativePath = entry.getRelativePath();
		config.commitId = entry.getCommitId();
		config.dirty = entry.isDirty();
		return config;
	}

	/** The pinned revision as the user gave it: a number, or HEAD to follow the latest. */
	public void setRevision(@NotNull String revision) {
		this.revision = revision;
	}

	/** The externals URL of the submodule. */
	public void setRemoteBranch(@NotNull String url) {
		this.urlString = url;
	}

	/** The name of the submodule, also its path when it has none yet. */
	public void setRemoteName(@NotNull String name) {
		this.name = name;
	}

	/** The revision the submodule is at; -1 follows HEAD. A revision set by the user wins. */
	public void setRevisionNumber(long revisionNumber) {
		this.revisionNumber = revisionNumber;
	}

	public void setEntryInfo(@NotNull EntryInfo entryInfo) {
		this.entryInfo = entryInfo;
	}

	/** The revision of the SVN remote the submodule repository fetched from. */
	public void setSvnRevision(@Nullable SvnRevision svnRevision) {
		this.svnRevision = svnRevision;
	}

	/** The branch of the remote layout the submodule checks out: its path below the URL. */
	public void setBranch(@NotNull EntryContent branch) {
		this.relativePath = branch.getPath();
	}

	public void setRepositoryRef(@Nullable SvnWorkingCopyLocator repositoryRef) {
		this.repositoryRef = repositoryRef;
	}

	/** The entry as configured; null while name, URL or remote are not known yet. */
	@Nullable
	public SubmoduleEntry getEntry() {
		if (name == null || urlString == null || entryInfo == null) {
			return null;
		}
		return new SubmoduleEntry(name, path != null ? path : name, urlString, repositoryRef, getPinnedRevision(), entryInfo, relativePath, commitId, dirty);
	}

	private long getPinnedRevision() {
		if (revision == null) {
			return revisionNumber;
		}
		if ("HEAD".equalsIgnoreCase(revision.trim())) {
			return -1L;
		}
		try {
			return Long.parseLong(revision.trim());
		}
		catch (NumberFormatException e) {
			throw new IllegalArgumentException("Invalid revision: " + revision);
		}
	}
}
