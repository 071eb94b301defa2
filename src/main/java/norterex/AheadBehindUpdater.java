/*
 * Runnable that copies a computed tracking diff into one branch item's ahead, diverged and behind
 * counts, then passes the filter's current list back to setAllRefs.
 */
package norterex;

class AheadBehindUpdater
    implements Runnable
{
    final BranchItem item;
    final BranchTracking diff;
    final BranchLoadTask owner;

    AheadBehindUpdater(BranchLoadTask owner, BranchItem item, BranchTracking diff)
    {
        this.owner = owner;
        this.item = item;
        this.diff = diff;
    }

    public void run()
    {
        // The tracked list size is stored in the item's diverged slot.
        this.item.setCounts(this.diff.getAhead().size(),
            this.diff.getTracked().size(),
            this.diff.getBehind().size());
        this.owner.refFilter.setAllRefs(this.owner.refFilter.getAllRefs());
    }
}
