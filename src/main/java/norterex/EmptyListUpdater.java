/*
 * Runnable that replaces the filter's list of refs with a new empty list.
 */
package norterex;

import java.util.ArrayList;

class EmptyListUpdater
    implements Runnable
{
    final RefFilter listener;

    EmptyListUpdater(RefFilter refFilter)
    {
        listener = refFilter;
    }

    public void run()
    {
        listener.setAllRefs(new ArrayList());
    }
}
