package norterex;

/**
 * Splits a document into lines. Each result carries the line text and whether a newline ended it.
 */
public final class LineReader {

    private final StringBuilder buffer;
    private final CharReader charReader;

    public LineReader(SwingDocument document)
    {
        if (document == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        buffer = new StringBuilder(512);
        // Reads from the start in large chunks, since the whole document is consumed.
        charReader = CharReader.forDocument(document);
    }

    public boolean hasNext()
    {
        return charReader.hasNext();
    }

    /**
     * Call only while hasNext is true, because nextChar throws otherwise. The newline is not added
     * to the text. A last line without a newline is returned with false.
     */
    public LabeledFlag readLine()
    {
        for (;;) {
            char c = charReader.nextChar();
            if (c == '\n') {
                LabeledFlag result = new LabeledFlag(PathUtils.extract(buffer), true);
                if (result != null) {
                    return result;
                }
            } else {
                buffer.append(c);
                if (charReader.hasNext()) {
                    continue;
                }
                LabeledFlag result = new LabeledFlag(PathUtils.extract(buffer), false);
                if (result != null) {
                    return result;
                }
            }
            throw new IllegalStateException("@NotNull method must not return null");
        }
    }
}
