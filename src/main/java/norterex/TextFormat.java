package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a text is written back: the line separator put between its lines.
 */
public final class TextFormat {
	@NotNull
	private final String lineSeparator;

	private TextFormat(@NotNull String lineSeparator) {
		this.lineSeparator = lineSeparator;
	}

	@NotNull
	public static TextFormat forLineSeparator(@NotNull String lineSeparator) {
		return new TextFormat(lineSeparator);
	}

	/**
	 * The separator text, such as "\n" or "\r\n".
	 */
	@NotNull
	public String getLineSeparator() {
		return this.lineSeparator;
	}

	/**
	 * The separator as LineSeparator, or null for an empty one.
	 */
	@Nullable
	public LineSeparator getSeparator() {
		return LineSeparator.parse(this.lineSeparator);
	}

	/**
	 * Text with its line breaks (any of \r\n, \r, \n) replaced by this format's separator.
	 */
	@NotNull
	public String apply(@NotNull String text) {
		return text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", this.lineSeparator);
	}

	public boolean equals(Object obj) {
		return obj instanceof TextFormat && ((TextFormat) obj).lineSeparator.equals(this.lineSeparator);
	}

	public int hashCode() {
		return this.lineSeparator.hashCode();
	}

	public String toString() {
		LineSeparator separator = getSeparator();
		return separator != null ? separator.getName() : "";
	}
}
