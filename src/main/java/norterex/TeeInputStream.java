package norterex;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies every byte read from the stream to a second output, for example a log file.
 */
public final class TeeInputStream extends FilterInputStream {

  private final OutputStream copy;

  public TeeInputStream(InputStream in, OutputStream copy) {
    super(in);
    this.copy = copy;
  }

  public int read() throws IOException {
    final int b = super.read();
    if (b != -1) {
      copy.write(b);
      copy.flush();
    }
    return b;
  }

  public int read(byte[] buffer, int offset, int length) throws IOException {
    final int count = super.read(buffer, offset, length);
    if (count > 0) {
      copy.write(buffer, offset, count);
      copy.flush();
    }
    return count;
  }

  public long skip(long n) throws IOException {
    // skipped bytes are read, so the copy misses nothing
    final byte[] buffer = new byte[(int) Math.min(n, 8192)];
    final int count = read(buffer, 0, buffer.length);
    return count < 0 ? 0 : count;
  }

  public boolean markSupported() {
    return false;
  }

  public void close() throws IOException {
    try {
      super.close();
    } finally {
      copy.close();
    }
  }
}
