package norterex;

import java.io.InputStream;

/**
 * An input stream that is always at its end.
 */
public final class NullInputStream extends InputStream {

	public static final NullInputStream INSTANCE = new NullInputStream();

	private NullInputStream() {
	}

	@Override
	public int read() {
		return -1;
	}

	@Override
	public int read(byte[] b, int off, int len) {
		return len == 0 ? 0 : -1;
	}
}
