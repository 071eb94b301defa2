package norterex;

import java.nio.charset.Charset;

/**
 * The character encodings the program uses by default.
 */
public final class Encodings {

	/** UTF-8, for logs and for texts whose encoding is not known otherwise. */
	public static final Charset DEFAULT = Charset.forName("UTF-8");

	private Encodings() {
	}
}
