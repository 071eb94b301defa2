package norterex;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream wrapper that detects line endings while data is read.
 */
public class EolDetectingInputStream extends InputStream {

    private final InputStream wrapped;

    private final LineEndingTracker detector;

    public EolDetectingInputStream(InputStream in) {
        wrapped = in;
        detector = new LineEndingTracker();
    }

    @Override
    public int read() throws IOException {
        // Single-byte reads go through the array overload so the tracker also sees them; the 0xFF
        // mask keeps byte values in 0..255, apart from the -1 end marker.
        byte[] b = new byte[1];
        return read(b, 0, b.length) > 0
                ? b[0] & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int neededToRead = wrapped.read(b, off, len);
        // End of stream (-1) and empty reads are not passed to the tracker.
        if (neededToRead > 0) {
            detector.track(b, off, neededToRead);
        }
        return neededToRead;
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    /**
     * Reflects only the bytes read so far, so read the stream to the end before asking.
     */
    public boolean hasLineEnding() {
        return detector.hasLineEnding();
    }

    /**
     * Returns whether line endings with different types were found while reading the wrapped stream.
     *
     * @return true if mixed line endings were found, false if not
     */
    public boolean hasMixedLineEndings() {
        return detector.hasMixedLineEndings();
    }

    /**
     * Returns the detected line ending type.
     *
     * @return the line ending type
     */
    public EolValue getDetectedEol() {
        return detector.getDetectedEol();
    }

}
