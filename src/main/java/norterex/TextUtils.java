/*
 * Tests whether a string contains a given character, using indexOf.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Text helpers.
 */
public final class TextUtils {

	private TextUtils() {
	}

	public static boolean contains(@NotNull String text, char c) {
		return text.indexOf(c) >= 0;
	}
}
