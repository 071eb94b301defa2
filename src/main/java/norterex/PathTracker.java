package norterex;

import java.util.List;

import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Follows the branch a fetched revision belongs to and finds the commits the new commit descends
 * from: the branch's previous commit, the commit it was copied from, and merge parents.
 */
public interface PathTracker extends SyncListener {

	void setFetchContext(FetchContext fetchContext);

	/** A directory property of the branch root changed in the revision. */
	void changeDirProperty(String name, SVNPropertyValue value);

	/** The commit of the branch before the revision; null for a new branch. */
	CommitId2 getLastRealCommit();

	/** The commit the branch was copied from in the revision; null without a copy. */
	CommitId2 getLastPseudoCommit();

	/** Further parents (CommitId2) the revision merged in. */
	List getMergeParents();
}
