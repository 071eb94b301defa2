package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The SVN side of a branch from the SVN data of its repository: the SVN remote a ref (or the ref a
 * local branch tracks) is tied to; refs tied to an SVN tag cannot be pushed. Refs without an SVN
 * side are plain Git.
 */
final class RepoStatusFactory {

	private RepoStatusFactory() {
	}

	/** A local branch: tied through the SVN ref it tracks, if any. */
	@NotNull
	public static RepoState forLocal(@NotNull RefName2 name, @Nullable SvnInfo svnInfo) {
		if (svnInfo == null) {
			return RepoState.GIT;
		}
		CommitRecord record = CommitRecord.of(name.getFullName());
		CommitRecord tracked = svnInfo.getTrackedRecord(record);
		return stateOf(tracked != null ? tracked : record, svnInfo);
	}

	/** A remote ref: tied when it is an SVN remote ref itself. */
	@NotNull
	public static RepoState forRemote(@NotNull RefName2 name, @Nullable SvnInfo svnInfo) {
		if (svnInfo == null) {
			return RepoState.GIT;
		}
		return stateOf(CommitRecord.of(name.getFullName()), svnInfo);
	}

	@NotNull
	private static RepoState stateOf(@NotNull CommitRecord record, @NotNull SvnInfo svnInfo) {
		EntryInfo remote = svnInfo.getRemote(record);
		if (remote == null) {
			return RepoState.GIT;
		}
		return new RepoState(remote, !record.getName().startsWith("refs/tags/"));
	}
}
