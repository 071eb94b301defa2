/*
 * Filter that sorts each visited commit into collections owned by the caller, who reads the
 * results from those shared objects after the walk, since accept always returns true. counts[0]
 * tallies every call.
 */
package norterex;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ReachableCommitVisitor implements Filter {
    final int[] counts;
    final Set seenCommits;
    final List newCommits;
    final List removedCommits;
    final Set mergedRefs;
    final List pendingCommits;

    ReachableCommitVisitor(int[] counts, Set seenCommits, List newCommits,
                           List removedCommits, Set mergedRefs, List pendingCommits) {
        this.counts = counts;
        this.seenCommits = seenCommits;
        this.newCommits = newCommits;
        this.removedCommits = removedCommits;
        this.mergedRefs = mergedRefs;
        this.pendingCommits = pendingCommits;
    }

    /**
     * The first sighting of an id goes to newCommits; a repeat sighting instead drops every
     * removedCommits entry with that id. Ids passing isValidUpdateTime join mergedRefs, and any
     * commit whose id is not in mergedRefs at that point is queued on pendingCommits.
     */
    public boolean accept(CommitInfo2 commitInfo2) {
        counts[0] += 1;
        CommitId2 id = commitInfo2.getCommitId();
        ChangeSpec newCommit = commitInfo2.getData();
        if(seenCommits.add(id))
            newCommits.add(newCommit);
        else {
            Iterator it = removedCommits.iterator();

            while(it.hasNext()) {
                ChangeSpec removedCommit = (ChangeSpec)it.next();
                if(removedCommit.getCommitId().equals(id))
                    it.remove();
            }
        }

        if(ReachableCommitCollector.isValidUpdateTime(commitInfo2))
            mergedRefs.add(id);

        if(!mergedRefs.contains(id))
            pendingCommits.add(newCommit);

        return true;
    }
}
