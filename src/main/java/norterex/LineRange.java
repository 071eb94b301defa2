/*
 * Names the first and last ConflictLine of a span of lines.
 */
package norterex;

public abstract interface LineRange
{
    ConflictLine getStart();

    ConflictLine getEnd();
}
