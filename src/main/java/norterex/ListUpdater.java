/*
 * Runnable that hands a given list of branch items to the filter as its full ref list.
 */
package norterex;

import java.util.List;

class ListUpdater
    implements Runnable
{
    final List items;
    final BranchLoadTask owner;

    ListUpdater(BranchLoadTask owner, List list)
    {
        this.owner = owner;
        items = list;
    }

    public void run()
    {
        this.owner.refFilter.setAllRefs(items);
    }
}
