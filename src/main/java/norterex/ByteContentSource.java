/*
 * Holds content as a private byte array; each openStream call returns a new stream that starts at
 * its first byte.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Content held in memory.
 */
public final class ByteContentSource implements ContentSource {

	@NotNull
	private final byte[] bytes;

	private ByteContentSource(@NotNull byte[] bytes) {
		this.bytes = bytes;
	}

	@NotNull
	public static ContentSource of(@NotNull byte[] bytes) {
		if (bytes == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// The array is cloned, so changes the caller makes to its own array afterwards do not
		// reach this content.
		return new ByteContentSource(bytes.clone());
	}

	@NotNull
	public InputStream openStream() {
		return new ByteArrayInputStream(bytes);
	}
}
