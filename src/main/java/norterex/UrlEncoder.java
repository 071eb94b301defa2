package norterex;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes text for URL query parameters in UTF-8.
 */
final class UrlEncoder {
	private UrlEncoder() {
	}

	/**
	 * With spacesAsPercent, spaces become "%20" instead of "+".
	 */
	static String encode(String text, boolean spacesAsPercent) {
		try {
			String encoded = URLEncoder.encode(text, "UTF-8");
			return spacesAsPercent ? encoded.replace("+", "%20") : encoded;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
