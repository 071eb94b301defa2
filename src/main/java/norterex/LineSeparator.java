/*
 * Represents the three line separators as shared constants with their text and display name, and
 * picks the platform's separator when the class loads. It can also detect the first separator in a
 * string. Equality rests on the separator text alone.
 */
package norterex;

import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A line separator of a text file: LF, CRLF or CR; DEFAULT is the platform's.
 */
public final class LineSeparator {

	public static final LineSeparator LF = new LineSeparator("\n", "LF");
	public static final LineSeparator CRLF = new LineSeparator("\r\n", "CRLF");
	public static final LineSeparator CR = new LineSeparator("\r", "CR");
	/**
	 * Declared after LF, CRLF and CR so that fromText returns constants that are already built
	 * rather than null.
	 */
	public static final LineSeparator DEFAULT = fromText(System.getProperty("line.separator", "\n"));

	@NotNull
	private final String text;
	@NotNull
	private final String name;

	private LineSeparator(@NotNull String text, @NotNull String name) {
		this.text = text;
		this.name = name;
	}

	@NotNull
	private static LineSeparator fromText(String text) {
		if ("\r\n".equals(text)) {
			return CRLF;
		}
		// Any text other than CRLF or CR, even an unexpected one, maps to LF.
		return "\r".equals(text) ? CR : LF;
	}

	/**
	 * The separator of the first line break in the content, or null when it has none.
	 */
	@Nullable
	public static LineSeparator parse(@NotNull String content) {
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			if (c == '\n') {
				return LF;
			}
			if (c == '\r') {
				// A CR counts as CRLF only when an LF follows right away: "a\r\nb" gives CRLF,
				// while a CR at the end of the content gives CR.
				return i + 1 < content.length() && content.charAt(i + 1) == '\n' ? CRLF : CR;
			}
		}
		return null;
	}

	@NotNull
	public String getText() {
		return text;
	}

	@NotNull
	public String getName() {
		return name;
	}

	public void write(@NotNull Writer writer) throws IOException {
		writer.write(text);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof LineSeparator && ((LineSeparator) other).text.equals(text);
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
