/*
 * Contract for a unit of work that runs against a command output and may fail with a
 * DetailedException.
 */
package norterex;

public interface Action2
{
    void run(final CommandOutput output) throws DetailedException;
}
