/*
 * Runnable that stores a tag's message on its branch item, then hands the loader's shared item
 * list back to the filter through setAllRefs.
 */
package norterex;

import java.util.List;

class TagMessageUpdater
    implements Runnable
{
    final BranchItem item;
    final String message;
    final List items;
    final BranchLoadTask owner;

    TagMessageUpdater(BranchLoadTask owner, BranchItem item, String message, List items)
    {
        this.owner = owner;
        this.item = item;
        this.message = message;
        this.items = items;
    }

    public void run()
    {
        this.item.setMessage(this.message);
        this.owner.refFilter.setAllRefs(this.items);
    }
}
