package norterex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * A reader for readLines; hasNext and readLine need a document.
     */
    public LineReader()
    {
        buffer = new StringBuilder(512);
        charReader = null;
    }

    /**
     * Reads all lines of the text without their line breaks (LF, CRLF or CR). The filter is asked
     * before each line; when it refuses, the read is cancelled. Bytes that do not fit the encoding
     * end the read with MalformedException.
     */
    public List readLines(Reader reader, Acceptor filter) throws IOException, ReadCancelledException
    {
        List lines = new ArrayList();
        BufferedReader lineReader = new BufferedReader(reader);
        try {
            for (;;) {
                if (!filter.accept()) {
                    throw new ReadCancelledException();
                }
                String line = lineReader.readLine();
                if (line == null) {
                    return lines;
                }
                lines.add(line);
            }
        } catch (CharacterCodingException e) {
            throw new MalformedException("the text does not fit its encoding", e);
        }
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
