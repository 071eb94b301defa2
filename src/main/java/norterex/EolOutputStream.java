/*
 * Wraps an input stream and turns every LF, CRLF or lone CR it reads into one line ending: LF, CR,
 * or CRLF, with CRLF taking precedence when both flags are set. The single-byte read does the
 * conversion, holding at most one byte read ahead and one byte still owed to the caller, and the
 * array read loops over it.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream with its line endings (LF, CRLF or CR) turned into one kind: LF, or CRLF for
 * EolValue.CRLF.
 */
public final class EolOutputStream extends InputStream {

    private final InputStream in;
    private final boolean toCrlf;
    private final boolean toCr;
    private int pending = -1;
    /**
     * -2 marks an empty slot because -1 must stay storable: a CR at the very end of the input
     * leaves the end-of-stream result here.
     */
    private int lookahead = -2;

    public EolOutputStream(InputStream in, EolValue target) {
        this(in, target == EolValue.CRLF, false);
    }

    EolOutputStream(InputStream in, boolean toCrlf, boolean toCr) {
        this.in = in;
        this.toCrlf = toCrlf;
        this.toCr = toCr;
    }

    private int next() throws IOException {
        if (lookahead != -2) {
            int b = lookahead;
            lookahead = -2;
            return b;
        }
        return in.read();
    }

    @Override
    public int read() throws IOException {
        if (pending >= 0) {
            int b = pending;
            pending = -1;
            return b;
        }
        int b = next();
        if (b == '\r') {
            // A CR is looked past once: for "a\r\nb" the LF is swallowed and one line end results;
            // for "a\rb" the b waits in lookahead and comes back on the next call.
            int following = next();
            if (following != '\n') {
                lookahead = following;
            }
            return lineEnd();
        }
        if (b == '\n') {
            return lineEnd();
        }
        return b;
    }

    private int lineEnd() {
        if (toCrlf) {
            // CRLF needs two bytes from one call, so the LF is owed through pending and handed out
            // first on the next read.
            pending = '\n';
            return '\r';
        }
        return toCr ? '\r' : '\n';
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        int count = 0;
        while (count < len) {
            // Stops at the end of the stream, or when the next byte would block after some are read.
            if (count > 0 && pending < 0 && lookahead == -2 && in.available() <= 0) {
                break;
            }
            int c = read();
            if (c < 0) {
                break;
            }
            b[off + count++] = (byte) c;
        }
        return count == 0 ? -1 : count;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
