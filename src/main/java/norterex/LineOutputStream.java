/*
 * Turns a byte stream into lines for a CommandOutput. Bytes collect in a buffer, and each CR or LF
 * sends the buffered line to printOut, or to printErr when built for stderr.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

final class LineOutputStream extends OutputStream {
    private final boolean stderr;
    private final CommandOutput output;
    private ByteArrayOutputStream buffer;

    public LineOutputStream(final CommandOutput output, final boolean stderr) {
        this.output = output;
        this.stderr = stderr;
        buffer = new ByteArrayOutputStream();
    }

    @Override
    public void write(final int byteValue) {
        // For CR LF the second byte finds an empty buffer and is skipped, so it yields one line.
        // Blank lines are dropped the same way.
        if (byteValue == '\r' || byteValue == '\n') {
            flushLine();
        } else {
            buffer.write(byteValue);
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        // close sends a last line that had no line end.
        flushLine();
    }

    private void flushLine() {
        if (buffer.size() <= 0) {
            return;
        }
        String line;
        try {
            // Decoding is UTF-8 unless norterex.outputParser.useUtf8 is false, in which case the
            // platform charset is used. The setting is read for every line.
            line = Settings2.getBoolean("norterex.outputParser.useUtf8", true) ?
                    new String(buffer.toByteArray(), "UTF-8") :
                    new String(buffer.toByteArray());
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached.
            throw new AssertionFailure(e);
        }
        if (stderr) {
            output.printErr(line);
        } else {
            output.printOut(line);
        }
        buffer = new ByteArrayOutputStream();
    }
}
