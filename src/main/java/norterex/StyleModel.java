/*
 * Maps a ConflictLine to ShadedColors for the whole line, its start or its end, and builds a
 * StyleRange from a line and two colors.
 */
package norterex;

public abstract interface StyleModel
{
    ShadedColors getStyle(ConflictLine line);

    ShadedColors getEndStyle(ConflictLine line, boolean fileDirection);

    ShadedColors getStartStyle(ConflictLine line, boolean fileDirection);

    StyleRange createRange(ConflictLine offset, ShadedColors left, ShadedColors right);
}
