package norterex;

import java.util.Base64;

import org.jetbrains.annotations.NotNull;

/**
 * Binary data as text for the settings files (Base64).
 */
public final class ByteCodec {

	private ByteCodec() {
	}

	@NotNull
	public static String encode(@NotNull byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	@NotNull
	public static byte[] decode(@NotNull String text) {
		return Base64.getDecoder().decode(text.trim());
	}
}
