package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A branch of an SVN remote: its path in the SVN repository ("trunk", "branches/x", or "" for
 * the repository root) and the Git ref it is fetched into.
 */
public final class EntryContent {

	@NotNull
	private final String path;
	@NotNull
	private final CommitRecord record;

	public EntryContent(@NotNull String path, @NotNull CommitRecord record) {
		if (path == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (record == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.path = PathUtils.normalize(path);
		this.record = record;
	}

	/** The path in the SVN repository, without leading or trailing slash. */
	@NotNull
	public String getPath() {
		return path;
	}

	/** The branch path, as it is appended to the remote URL. */
	@NotNull
	public String getName() {
		return path;
	}

	/** The branch path, or defaultName for the repository root. */
	public String getNameOr(String defaultName) {
		return path.length() > 0 ? path : defaultName;
	}

	/** The repository path of a path inside the branch. */
	@NotNull
	public String toRepoPath(@NotNull String childPath) {
		return PathUtils.join(path, childPath);
	}

	/** The Git ref the branch is fetched into. */
	@NotNull
	public CommitRecord getRecord() {
		return record;
	}

	public boolean matches(@Nullable CommitRecord ref) {
		return record.equals(ref);
	}

	/**
	 * The part of an SVN path below this branch ("" for the branch itself); null when the path is
	 * not inside the branch.
	 */
	@Nullable
	public String getChildPath(@NotNull String svnPath) {
		if (!PathUtils.matches(svnPath, path, true)) {
			return null;
		}
		return PathUtils.relativize(path, svnPath);
	}

	/** True when the SVN path lies inside this branch. */
	public boolean containsPath(@NotNull String svnPath) {
		return getChildPath(svnPath) != null;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof EntryContent)) {
			return false;
		}
		EntryContent other = (EntryContent) o;
		return path.equals(other.path) && record.equals(other.record);
	}

	@Override
	public int hashCode() {
		return path.hashCode() * 31 + record.hashCode();
	}

	@Override
	public String toString() {
		return path + ":" + record;
	}
}
