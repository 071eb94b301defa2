package norterex;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Passes a stream through and keeps a copy of the bytes read, e.g. to look for the line separator
 * after the text was decoded.
 */
public final class ByteCapture extends FilterInputStream {

	private final ByteArrayOutputStream copy = new ByteArrayOutputStream();

	public ByteCapture(@NotNull InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (b >= 0) {
			copy.write(b);
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int count = super.read(buffer, offset, length);
		if (count > 0) {
			copy.write(buffer, offset, count);
		}
		return count;
	}

	@Override
	public long skip(long n) throws IOException {
		byte[] buffer = new byte[(int) Math.min(n, 8192)];
		int count = read(buffer, 0, buffer.length);
		return Math.max(0, count);
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	/** The bytes read so far; null when nothing was read. */
	@Nullable
	public byte[] getBytes() {
		return copy.size() > 0 ? copy.toByteArray() : null;
	}
}
