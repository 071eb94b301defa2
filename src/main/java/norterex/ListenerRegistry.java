/*
 * Lets Callback2 listeners be added and removed, one at a time.
 */
package norterex;

public interface ListenerRegistry {
    void addListener(Callback2 listener);

    void removeListener(Callback2 listener);
}
