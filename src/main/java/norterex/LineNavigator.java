/*
 * Steps from a line to its neighbor in a DiffInput by index, and returns null at either end
 * instead of stepping past it.
 */
package norterex;

public final class LineNavigator
{
    public static ConflictLine next(ConflictLine line, DiffInput input) {
        int lineIndex = input.indexOf(line);
        // The last index is lineCount() - 1; in a three-line input the line at index 2 has no next
        // line.
        if (lineIndex == input.lineCount() - 1) {
            return null;
        }
        return input.lineAt(lineIndex + 1);
    }

    public static ConflictLine previous(ConflictLine line,
            DiffInput input) {
        int lineIndex = input.indexOf(line);
        if (lineIndex == 0) {
            return null;
        }
        return input.lineAt(lineIndex - 1);
    }
}
