/*
 * Reads a Swing document backwards one character at a time through a Segment that ends at the
 * current position. When the segment is used up, loadSegment fetches up to 100 characters before
 * position. seek reuses the loaded segment when the new offset falls inside it.
 */
package norterex;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public final class ReverseCharReader {

    private final Document document;
    private Segment segment;
    private int segmentStart;
    private int position;

    /**
     * Starts at position 0, where hasPrevious is false; the two-argument form starts elsewhere.
     */
    public ReverseCharReader(Document document)
    {
        if (document == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.segmentStart = -1;
        this.document = document;
    }

    public ReverseCharReader(Document document, int start)
    {
        this(document);
        Assertions.isTrue(start >= 0 && start <= document.getLength());
        position = start;
    }

    public boolean hasPrevious()
    {
        return position > 0;
    }

    public char previousChar()
    {
        if (segment == null) {
            segment = new Segment();
            segment.setPartialReturn(true);
            loadSegment();
            position--;
            return segment.last();
        }
        if (segment.getIndex() == segment.getBeginIndex()) {
            loadSegment();
            position--;
            return segment.last();
        } else {
            position--;
            return segment.previous();
        }
    }

    public void seek(int offset)
    {
        // Unlike the constructor, seek requires the offset to be below the document length.
        Assertions.isTrue(offset >= 0 && offset < document.getLength());
        position = offset;
        if (segment == null) {
            return;
        }
        if (offset >= segmentStart && offset < segmentStart + segment.count) {
            // Points the segment at the character at offset, so the next previousChar returns the
            // one before it.
            segment.setIndex(offset - segmentStart + segment.offset);
            return;
        }
        segment = null;
    }

    private void loadSegment()
    {
        try {
            // With partial return the first fetch may stop short of position, so the loop moves
            // the start forward until the segment reaches position; position 250 starts at 150.
            segmentStart = Math.max(position - 100, 0);
            document.getText(segmentStart, position - segmentStart, segment);
            while (segmentStart + segment.count < position) {
                segmentStart += segment.count;
                document.getText(segmentStart, position - segmentStart, segment);
            }
        } catch (BadLocationException e) {
            throw new AssertionFailure(e);
        }
    }
}
