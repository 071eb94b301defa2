package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Parameters of an SVN update or checkout: the local branch and SVN branch checked out, the
 * revision (-1 for the remote's latest), whether local changes are overwritten, and the options.
 */
public class SvnUpdateParameters {
	private boolean localOnly;
	private boolean recursiveOnly;
	private SvnOptions updateOptions;
	private CommitRecord commit = CommitRecord.DEFAULT;
	private EntryContent ref;
	private long revision = -1;
	private boolean force;

	/** Only local data is used, nothing is fetched. */
	public void setLocalOnly(boolean localOnly) {
		this.localOnly = localOnly;
	}

	/** Only nested submodules are updated. */
	public void setRecursiveOnly(boolean recursiveOnly) {
		this.recursiveOnly = recursiveOnly;
	}

	@Nullable
	public SvnOptions getUpdateOptions() {
		return updateOptions;
	}

	/** The local branch checked out. */
	@Nullable
	public CommitRecord getCommit() {
		return commit;
	}

	/** The SVN branch checked out; null for the task's own. */
	@Nullable
	public EntryContent getRef() {
		return ref;
	}

	public long getRevision() {
		return revision;
	}

	public boolean isForce() {
		return force;
	}
}
