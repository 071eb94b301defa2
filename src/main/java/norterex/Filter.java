/*
 * Predicate over commits; accept may fail with a DetailedException.
 */
package norterex;

public interface Filter
{
    boolean accept(final CommitInfo2 item) throws DetailedException;
}
