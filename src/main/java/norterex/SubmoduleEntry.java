package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An SVN external kept as a submodule, as the .gitsvnextmodules file records it: its name, its
 * path in the working tree, the externals URL and the base it is resolved against, the pinned
 * revision, the SVN remote and branch of the submodule repository and the commit checked out.
 */
public final class SubmoduleEntry {

	@NotNull
	private final String name;
	@NotNull
	private final String path;
	@NotNull
	private final String urlString;
	@Nullable
	private final SvnWorkingCopyLocator repositoryRef;
	private final long revisionNumber;
	@NotNull
	private final EntryInfo remoteInfo;
	@NotNull
	private final String relativePath;
	@Nullable
	private final CommitId2 commitId;
	private final boolean dirty;

	/**
	 * @param revisionNumber the pinned revision; -1 follows HEAD
	 * @param relativePath   the path below the resolved URL that the submodule checks out ("" for all)
	 */
	public SubmoduleEntry(@NotNull String name, @NotNull String path, @NotNull String urlString,
						  @Nullable SvnWorkingCopyLocator repositoryRef, long revisionNumber, @NotNull EntryInfo remoteInfo,
						  @NotNull String relativePath, @Nullable CommitId2 commitId, boolean dirty) {
		this.name = name;
		this.path = PathUtils.normalize(path);
		this.urlString = urlString;
		this.repositoryRef = repositoryRef;
		this.revisionNumber = revisionNumber;
		this.remoteInfo = remoteInfo;
		this.relativePath = PathUtils.normalize(relativePath);
		this.commitId = commitId;
		this.dirty = dirty;
	}

	@NotNull
	public String getName() {
		return name;
	}

	/** The path of the submodule in the working tree. */
	@NotNull
	public String getPath() {
		return path;
	}

	/** The local path of the submodule, as the submodule operations address it. */
	@NotNull
	public String getUrl() {
		return path;
	}

	@NotNull
	public String getDirectory() {
		return path;
	}

	/** The last name of the path. */
	@NotNull
	public String getLocalName() {
		final int slash = path.lastIndexOf('/');
		return slash >= 0 ? path.substring(slash + 1) : path;
	}

	/** The externals URL as svn:externals gives it, possibly relative. */
	@NotNull
	public String getUrlString() {
		return urlString;
	}

	@NotNull
	public String getRawUrl() {
		return urlString;
	}

	@Nullable
	public SvnWorkingCopyLocator getRepositoryRef() {
		return repositoryRef;
	}

	public long getRevisionNumber() {
		return revisionNumber;
	}

	@NotNull
	public SvnRevision getSvnRevision() {
		return revisionNumber < 0 ? SvnRevision.HEAD : SvnRevision.of(revisionNumber);
	}

	@NotNull
	public EntryInfo getRemoteInfo() {
		return remoteInfo;
	}

	@NotNull
	public String getRelativePath() {
		return relativePath;
	}

	@Nullable
	public CommitId2 getCommitId() {
		return commitId;
	}

	/** The SVN remote the submodule repository fetches from. */
	@NotNull
	public EntryInfo getEntryPoint() {
		return remoteInfo;
	}

	/** The externals URL, as updates report it. */
	@NotNull
	public String getTarget() {
		return urlString;
	}

	/** The externals URL, resolved by the repository reference. */
	@NotNull
	public String getLocation() {
		return urlString;
	}

	/** The pinned revision; -1 follows HEAD. */
	public long getRevision() {
		return revisionNumber;
	}

	@Nullable
	public SvnWorkingCopyLocator getLocator() {
		return repositoryRef;
	}

	/** The path below the resolved URL that the submodule checks out. */
	@NotNull
	public FilePath getSubPath() {
		return FilePath.of(relativePath);
	}

	/** True when the submodule has local changes that its entry does not record. */
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public String toString() {
		return name + " (" + path + " <- " + urlString + ")";
	}
}
