package norterex;

/**
 * Told about each ref an update of an SVN-tracking repository looks at.
 */
public interface SvnStatusListener {

	SvnStatusListener NO_OP = new SvnStatusListener() {
		public void onCommit(EntryInfo remote, CommitRecord ref, CommitId2 commitId, long changeKind, boolean headRefCreated,
							 EntryContent content, long time, boolean hasEntry, boolean remoteRemoved) {
		}
	};

	/**
	 * @param remote         the remote of the ref; null for the main branch
	 * @param ref            the ref
	 * @param commitId       its commit
	 * @param changeKind     0 for a local commit, 1 for a fetched one, 2 for a fetched merge
	 * @param headRefCreated true when no branch of the remote maps to the ref yet
	 * @param content        the SVN branch the commit came from
	 * @param time           the commit time in milliseconds; -1 when unknown
	 * @param hasEntry       true when the branch store has an entry for the ref
	 * @param remoteRemoved  true when the remote no longer exists
	 */
	void onCommit(EntryInfo remote, CommitRecord ref, CommitId2 commitId, long changeKind, boolean headRefCreated,
				  EntryContent content, long time, boolean hasEntry, boolean remoteRemoved);
}
