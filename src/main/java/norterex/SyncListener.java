package norterex;

/**
 * Told which branch of an SVN remote a fetched revision belongs to, and when the revision's
 * changes have all been received.
 */
public interface SyncListener {

	/** The revision creates the branch, copied from copyFromPath at copyFromRevision (null and -1 without a copy). */
	void fetchBranch(EntryContent entry, String copyFromPath, long copyFromRevision);

	/** The revision changes the existing branch. */
	void fetchRevision(EntryContent entry, long revision);

	/** The revision deletes the branch. */
	void fetchPath(EntryContent entry);

	/** All changes of the revision have been received. */
	void complete();
}
