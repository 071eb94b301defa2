package norterex;

import java.io.OutputStream;

/**
 * An output stream that drops everything written to it.
 */
public final class NullOutputStream extends OutputStream {

	public static final NullOutputStream INSTANCE = new NullOutputStream();

	private NullOutputStream() {
	}

	@Override
	public void write(int b) {
	}

	@Override
	public void write(byte[] b, int off, int len) {
	}
}
