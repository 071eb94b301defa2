/*
 * Lets a search report that nothing matched and ask whether to wrap around.
 */
package norterex;

public abstract interface SearchCallback
{
    void onNotFound();

    boolean confirmWrap(boolean prependMessage);
}
