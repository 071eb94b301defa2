/*
 * Stops the walk at the target commit, setting found[0], or at the first commit older than the
 * cutoff. A commit exactly at the cutoff keeps the walk going because before is strict.
 */
package norterex;

import java.util.Date;

class ReachabilityVisitor implements Filter {

	// Fields
	final Date cutoff;
	final CommitId2 target;
	final boolean[] found;
	final ReachabilityChecker owner;

	ReachabilityVisitor(ReachabilityChecker owner, Date cutoffTime, CommitId2 target, boolean[] result) {
		this.owner = owner;
		this.cutoff = cutoffTime;
		this.target = target;
		this.found = result;
	}

	public boolean accept(CommitInfo2 commit) {
		Date commitTime = commit.getCommitTime();
		if (ReachabilityChecker.LOG.isDebugEnabled()) {
			Logger2 log = ReachabilityChecker.LOG;
			StringBuilder message = new StringBuilder();
			message.append(commit.getCommitId()).append(" ").append(commit.getCommitTime());
			log.debug(message.toString());
		}

		boolean keepWalking = !commitTime.before(this.cutoff);
		// Checked regardless of the cutoff, so a target older than the cutoff is still found.
		if (commit.getCommitId().equals(this.target)) {
			this.found[0] = true;
			keepWalking = false;
		}

		return keepWalking;
	}
}
