/*
 * Tells loadLog how much of the model and root state to rebuild.
 */
package norterex;

public enum LoadMode
{
    REINITIALIZE_FULL,
    REINITIALIZE,
    NORMAL;
}
