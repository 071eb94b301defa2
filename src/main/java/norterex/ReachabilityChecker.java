package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Determines whether a commit is reachable from a set of start commits,
 * such as the tips of the branches in the repository.
 */
public class ReachabilityChecker {

	static final Logger2 LOG = LoggerFactory.getLogger("norterex.core.log.reachability");

	private final CommandParams repository;
	/**
	 * A set, so a tip added through several methods is walked from only once.
	 */
	private final Set commits;

	/**
	 * Initializes a reachability checker for the given repository.
	 *
	 * @param repository Repository to traverse.
	 */
	public ReachabilityChecker(CommandParams repository) {

		this.repository = repository;
		this.commits = new HashSet();
	}

	/**
	 * Adds all branches to the list of starting points for traversing
	 * the repository.
	 *
	 * @throws RefException
	 *   Failed determining the branch list from the repository.
	 */
	public void addBranchTips() throws RefException {

		Iterator branches = this.repository.getRefs().getBranches().iterator();

		while (branches.hasNext()) {
			Ref2 branchList = (Ref2)branches.next();
			this.commits.add(branchList.getCommitId());
		}

	}

	/**
	 * Adds all tracking branches to the list of starting points for traversing
	 * the repository.
	 *
	 * @throws RefException
	 *   Failed determining the branch list from the repository.
	 */
	public void addRemoteTips() throws RefException {

		Iterator branches = this.repository.getRefs().getRemoteBranches().iterator();

		while (branches.hasNext()) {
			Ref2 branchList = (Ref2)branches.next();
			this.commits.add(branchList.getCommitId());
		}

	}

	/**
	 * Adds a commit to the list of starting points for traversing the
	 * repository.
	 *
	 * @param head Tip of the commit chain to traverse.
	 */
	public void addCommit(CommitId2 head) {

		this.commits.add(head);
	}

	/**
	 * Determines whether the given commit is reachable from the starting
	 * points added to this checker.
	 *
	 * The walk goes back in descending commit time and stops at commits
	 * older than one day before the date of the target commit.
	 *
	 * @param target Commit to look for.
	 *
	 * @return Whether the commit was found.
	 *
	 * @throws DetailedException
	 *   Traversal of the commit chain failed.
	 */
	public boolean isReachableFrom(CommitId2 target) throws DetailedException {

		// The target must resolve in the log. The Date returned here is shifted in place below.
		Date after = this.repository.getLog().getCommit(target).getCommitDate();
		// 86400000 ms is 24 × 60 × 60 × 1000, one day. A commit dated up to a day before the
		// target is still examined.
		after.setTime(after.getTime() - 86400000L);
		MergeExecutor merger = this.repository.getMergeExecutor();
		// A one-element array lets the visitor hand the result back out of the callback.
		boolean[] found = new boolean[]{false};
		// No excludes, newest first, merges included, no rename detection. The walk ends when the
		// visitor returns false, and with no start commits nothing is found.
		merger.merge(FilePath.ROOT, new ArrayList(this.commits), Collections.emptyList(), EnumSet.of(SortOrder.COMMIT_TIME_DESCENDING), null, null, null, true, false, new ReachabilityVisitor(this, after, target, found), null);
		return found[0];
	}
}
