/*
 * Gives access to the StyleModel of whatever hosts a search view.
 */
package norterex;

public abstract interface SearchHost
{
    StyleModel getModel();
}
