/*
 * Finds plain text in a document one line at a time, forward or backward from an offset, and
 * returns the absolute offset where a match starts, or -1. A match never crosses a line boundary,
 * since each line is searched alone. Case-insensitive searches lowercase both the line and the
 * pattern.
 */
package norterex;

final class TextSearch
{
    public static int searchForward(
            SwingDocument document, String text, int offset,
            boolean caseSensitive)
    {
        DiffInput input = document.getRoot();
        int lineIndex = input.lineIndexAt(offset);
        if (lineIndex == -1) {
            return -1;
        }
        ConflictLine line = input.lineAt(lineIndex);
        // The offset becomes relative to the start line; later lines use -1, which searches the
        // whole line.
        offset -= line.getStartOffset();
        int lineCount = input.lineCount();
        while (lineIndex < lineCount) {
            line = input.lineAt(lineIndex);
            // Example: for a line starting at 40 with text abc abc and offset 43, the relative
            // offset is 3, indexOf finds index 4, and 44 is returned.
            int match = searchLine(line, text, offset, caseSensitive, false);
            if (match >= 0) {
                return match;
            }
            ++lineIndex;
            offset = -1;
        }
        return -1;
    }

    public static int searchBackward(
            SwingDocument document, String text, int offset,
            boolean caseSensitive)
    {
        DiffInput input = document.getRoot();
        int lineIndex = input.lineIndexAt(offset);
        if (lineIndex == -1) {
            return -1;
        }
        ConflictLine line = input.lineAt(lineIndex);
        offset -= line.getStartOffset();
        while (lineIndex >= 0) {
            line = input.lineAt(lineIndex);
            int match = searchLine(line, text, offset, caseSensitive, true);
            if (match >= 0) {
                return match;
            }
            --lineIndex;
            offset = -1;
        }
        return -1;
    }

    private static int searchLine(
            ConflictLine line, String text, int offset, boolean caseSensitive,
            boolean reverse)
    {
        String lineText = applyCase(line.getText(), caseSensitive);
        String pattern = applyCase(text, caseSensitive);
        int match = -1;
        if (offset >= 0) {
            if (reverse) {
                // lastIndexOf from the offset finds a match that begins at or before that
                // position, even if it ends after it.
                match = lineText.lastIndexOf(pattern, offset);
            } else {
                match = lineText.indexOf(pattern, offset);
            }
        } else {
            if (reverse) {
                match = lineText.lastIndexOf(pattern);
            } else {
                match = lineText.indexOf(pattern);
            }
        }
        if (match < 0) {
            return -1;
        }
        // Converts the index within the line back to a document offset.
        return line.getStartOffset() + match;
    }

    private static String applyCase(String text, boolean caseSensitive) {
        return caseSensitive
                 ? text
                 : text.toLowerCase();
    }
}
