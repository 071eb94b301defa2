package norterex;

/**
 * Text helpers for log output.
 */
public final class TextUtil {

	private TextUtil() {
	}

	/**
	 * The text with its length, control characters shown as escapes and other characters outside
	 * ASCII as \\uXXXX, so a log shows exactly what it holds.
	 */
	public static String describe(String text) {
		if (text == null) {
			return "null";
		}
		final StringBuilder builder = new StringBuilder();
		builder.append("length=").append(text.length()).append(" \"");
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (c == '\n') {
				builder.append("\\n");
			} else if (c == '\r') {
				builder.append("\\r");
			} else if (c == '\t') {
				builder.append("\\t");
			} else if (c < 0x20 || c > 0x7e) {
				builder.append(String.format("\\u%04x", (int) c));
			} else {
				builder.append(c);
			}
		}
		return builder.append('"').toString();
	}
}
