/*
 * Runnable that publishes the first loading pass. It copies the loaded items into a new list and
 * appends any hidden items already in the filter, so remote-only entries survive a reload, then
 * ends loading.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

class ResultPublisher
    implements Runnable
{
    final List loaded;
    final BranchLoadTask owner;

    ResultPublisher(BranchLoadTask owner, List list)
    {
        this.owner = owner;
        loaded = list;
    }

    public void run()
    {
        List list = new ArrayList();
        list.addAll(loaded);
        for (BranchItem item : (List<BranchItem>) this.owner.refFilter.getAllRefs())
        {
            if (item.isHidden())
            {
                list.add(item);
            }
        }
        this.owner.refFilter.setAllRefs(list);
        this.owner.refFilter.setLoading(false);
    }
}
