package norterex;

/**
 * Escapes text so it can be joined with tabs and split again: backslash, tab, newline and
 * carriage return (and, if asked, space) are written as backslash sequences.
 */
final class Escaper {
	private Escaper() {
	}

	static String escape(String text, boolean escapeSpaces) {
		StringBuilder buffer = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '\\': buffer.append("\\\\"); break;
				case '\t': buffer.append("\\t"); break;
				case '\n': buffer.append("\\n"); break;
				case '\r': buffer.append("\\r"); break;
				case ' ':
					buffer.append(escapeSpaces ? "\\s" : " ");
					break;
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * Reverses escape. A backslash before any other character, or at the end, is kept as it is.
	 */
	static String unescape(String text) {
		StringBuilder buffer = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c != '\\' || i + 1 >= text.length()) {
				buffer.append(c);
				continue;
			}
			char next = text.charAt(++i);
			switch (next) {
				case '\\': buffer.append('\\'); break;
				case 't': buffer.append('\t'); break;
				case 'n': buffer.append('\n'); break;
				case 'r': buffer.append('\r'); break;
				case 's': buffer.append(' '); break;
				default: buffer.append('\\').append(next);
			}
		}
		return buffer.toString();
	}
}
