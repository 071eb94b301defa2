package norterex;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

/**
 * HTML text helpers.
 */
public final class HtmlUtils {

	private HtmlUtils() {
	}

	/** The color as #rrggbb. */
	@NotNull
	public static String toHex(@NotNull Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Escapes the characters HTML gives a meaning; with keepSpaces runs of blanks are kept with
	 * non-breaking spaces.
	 */
	@NotNull
	public static String escape(@NotNull String text, boolean keepSpaces) {
		StringBuilder result = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<':
					result.append("&lt;");
					break;
				case '>':
					result.append("&gt;");
					break;
				case '&':
					result.append("&amp;");
					break;
				case '"':
					result.append("&quot;");
					break;
				case ' ':
					boolean previousBlank = i > 0 && text.charAt(i - 1) == ' ';
					result.append(keepSpaces && (previousBlank || i == 0) ? "&nbsp;" : " ");
					break;
				default:
					result.append(c);
			}
		}
		return result.toString();
	}
}
