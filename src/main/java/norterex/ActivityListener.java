/*
 * Callback pair told when shared activity begins and when it ends.
 */
package norterex;

public interface ActivityListener
{
    public abstract void onActive();

    public abstract void onIdle();
}
