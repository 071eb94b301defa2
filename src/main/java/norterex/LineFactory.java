/*
 * Creates a ConflictLine from diff input, line text and options.
 */
package norterex;

public abstract interface LineFactory
{
    ConflictLine create(DiffInput diffInput, String text, DiffOptions2 options);
}
