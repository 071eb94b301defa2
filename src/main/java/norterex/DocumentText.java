/*
 * Copies the document text for an offset and length into a Swing Segment. When the range lies
 * inside one line, the segment points at that line's characters. Otherwise it joins the text of
 * each line from the one holding the start offset to the one holding the end offset.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

final class DocumentText
{
    public static void fillSegment(
            SwingDocument document, int offset, int length, Segment result)
        throws BadLocationException
    {
        // Negative offsets are rejected before any line lookup.
        if (offset < 0) {
            throw new BadLocationException(
                    "No line at offset " + offset, offset);
        }
        ConflictLine line = document.getRoot().lineAtOffset(offset);
        if (line == null) {
            throw new BadLocationException(
                    "Can't find line for offset " + offset, offset);
        }
        // Example: a line spanning 10 to 20 and a request at offset 12 with length 5 ends at 17,
        // so the segment is that line's text with offset 2 and count 5.
        if ((line.getStartOffset() <= offset)
                && (line.getEndOffset() >= offset + length))
        {
            result.array = line.getText().toCharArray();
            result.offset = offset - line.getStartOffset();
            result.count = length;
            return ;
        }
        collectSegment(offset, length, document.getRoot(), result);
    }

    public static String getText(SwingDocument document, int offset, int length)
        throws BadLocationException
    {
        Segment result = new Segment();
        fillSegment(document, offset, length, result);
        return result.toString();
    }

    private static void collectSegment(
            int offset, int length, DiffInput input, Segment result)
        throws BadLocationException
    {
        StringBuilder buffer = new StringBuilder();

        // Both ends of the range must fall on a line; -1 from lineIndexAt means no line holds that
        // offset.
        int lineIndexValue = input.lineIndexAt(offset);
        if (lineIndexValue == -1) {
            throw new BadLocationException(
                    "Can't find line for offset " + offset, offset);
        }
        int lineIndexValue2 = input.lineIndexAt(offset + length);
        if (lineIndexValue2 == -1) {
            throw new BadLocationException(
                    "Can't find line for offset " + (offset + length),
                        offset + length);
        }
        List lines = input.linesBetween(lineIndexValue, lineIndexValue2);
        for (Iterator each = lines.iterator( ); each.hasNext( ); ) {
            ConflictLine line = (ConflictLine)each.next( );
            buffer.append(line.getText());
        }
        result.array = buffer.toString().toCharArray();
        // The offset is measured from the first joined line's start, because the buffer begins
        // there.
        result.offset =
                offset - ((ConflictLine)lines.get(0)).getLineStartOffset();
        result.count = length;

        // The requested span has to fit inside the joined text.
        Assertions.require(
                result.offset + result.count <= result.array.length);
    }
}
