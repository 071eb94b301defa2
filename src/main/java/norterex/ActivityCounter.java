/*
 * Reference counter that calls the listener's onActive when the count rises from zero to one and
 * onIdle when it drops back to zero; every method synchronizes on the counter.
 */
package norterex;

final class ActivityCounter
{
    public ActivityCounter(ActivityListener listener)
    {
        super();
        this.listener = listener;
    }

    public synchronized void acquire()
    {
        Assertions.check(count < Integer.MAX_VALUE);
        count++;
        if (count == 1)
            listener.onActive();
    }

    public synchronized void release()
    {
        Assertions.check(count > 0);
        count--;
        if (count == 0)
            listener.onIdle();
    }

    public synchronized boolean isActive()
    {
        return count > 0;
    }

    private final ActivityListener listener;
    private int count;
}
