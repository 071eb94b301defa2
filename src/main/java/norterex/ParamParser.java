package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Reads one parameter line of an instance server request. The client sends each parameter (a
 * path) as one UTF-8 line; a line ending in CR is cut before it.
 */
final class ParamParser {

	private ParamParser() {
	}

	@NotNull
	public static String parse(@NotNull String line) {
		return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
	}
}
