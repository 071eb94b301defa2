package norterex;

/**
 * Told of each commit a fetch writes.
 */
public interface Callback3 {

	/** Logs the commit. */
	Callback3 DEFAULT = new Callback3() {
		public void onCommit(CommitId2 commitId, EntryContent branch, long revision) {
			Preconditions.getLogger().debug("r" + revision + " of " + branch.getPath() + " -> " + commitId);
		}
	};

	void onCommit(CommitId2 commitId, EntryContent branch, long revision);
}
