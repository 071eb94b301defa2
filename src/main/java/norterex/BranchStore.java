package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * For the refs an SVN-tracking repository fetches into: the SVN remote each one belongs to, the
 * Git ref it is checked out as, and the SVN branch it was last fetched from.
 */
public interface BranchStore {

	/** The Git ref stored for ref; null when ref has no entry. */
	@Nullable
	CommitRecord find(@NotNull CommitRecord ref);

	/** The remote stored for ref; null when ref has no entry. */
	@Nullable
	EntryInfo getBranchInfo(@NotNull CommitRecord ref);

	/** The SVN branch stored for ref; null when there is none. */
	@Nullable
	EntryContent getContent(@NotNull CommitRecord ref);

	void put(@NotNull CommitRecord ref, @NotNull EntryInfo info, @NotNull CommitRecord gitRef) throws CommitException;

	void putContent(@NotNull CommitRecord ref, @NotNull EntryInfo parentInfo, @NotNull EntryContent content);

	/** Drops the entry of ref and stores the change at once. */
	void remove(@NotNull CommitRecord ref) throws CommitException;

	/** Drops the entry of ref; flush stores it. */
	void delete(@NotNull CommitRecord ref);

	/** Writes the entries to disk. */
	void flush(@NotNull CommitRecord ref);

	/** The branch whose merge information records which refs were merged; null when there is none. */
	@Nullable
	EntryContent getMergeInfoEntry();

	/** Makes the local branch ref track the SVN remote's branch gitRef; stored at once. */
	default void setSvnTracking(@NotNull CommitRecord ref, @NotNull EntryInfo remote, @NotNull CommitRecord gitRef) throws CommitException {
		put(ref, remote, gitRef);
	}

	/**
	 * Makes the local branch ref track nothing while it stays with its SVN remote (it then stands
	 * for itself); stored at once.
	 */
	default void clearSvnTracking(@NotNull CommitRecord ref) throws CommitException {
		final EntryInfo remote = getBranchInfo(ref);
		if (remote == null)
			remove(ref);
		else
			put(ref, remote, ref);
	}
}
