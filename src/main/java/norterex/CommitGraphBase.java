package norterex;

/**
 * Node updates the graph model makes while it stores loaded commits.
 */
abstract class CommitGraphBase {
	protected final void setCommitInfo(CommitInfo commit, CommitInfo2 info) {
		commit.setInfo(info);
	}

	protected final void setRefTip(CommitInfo commit, boolean refTip) {
		commit.setRefTip(refTip);
	}
}
