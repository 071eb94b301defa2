/*
 * Reads a Swing document forward one character at a time, fetching it in chunks into one Segment
 * so that each call does not go back to the document. nextChar refills the segment when it is used
 * up, and position counts the characters returned so far, so each new chunk starts right after
 * them.
 */
package norterex;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;

public final class CharReader {

    public static CharReader forDocument(Document document)
    {
        // Whole-document reads take large chunks; forDocumentAt uses chunks of 100, so reading a
        // 250-character document from 0 takes three loads of 100, 100 and 50.
        return new CharReader(document, 0, 100000);
    }

    public static CharReader forDocumentAt(Document document, int start)
    {
        return new CharReader(document, start, 100);
    }

    private final Segment segment;
    private final Document document;
    private final int chunkSize;
    private int position;

    private CharReader(Document document, int start, int chunkSize)
    {
        if (document == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Assertions.isTrue(start >= 0 && start <= document.getLength());
        this.document = document;
        this.chunkSize = chunkSize;
        segment = new Segment();
        // With partial return the document may hand back fewer characters than asked; that is fine
        // because the next load starts from position.
        segment.setPartialReturn(true);
        position = start;
    }

    public boolean hasNext()
    {
        return segment.getIndex() + 1 < segment.getEndIndex()
                || position < document.getLength();
    }

    public int getPosition()
    {
        return position;
    }

    public char nextChar()
    {
        if (!hasNext()) {
            throw new IllegalArgumentException("No next character available");
        }
        char first;
        if (segment.getIndex() + 1 >= segment.getEndIndex()) {
            loadSegment();
            first = segment.first();
        } else {
            first = segment.next();
        }
        position++;
        return first;
    }

    private void loadSegment()
    {
        try {
            int length = Math.min(chunkSize, document.getLength() - position);
            document.getText(position, length, segment);
        } catch (BadLocationException e) {
            throw new AssertionFailure(e);
        }
    }
}
