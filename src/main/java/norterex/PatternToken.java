package norterex;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * One file name pattern: "*" stands for any characters, "?" for one character, everything else
 * for itself. The whole name must match.
 */
final class PatternToken {
	private final Pattern pattern;

	PatternToken(@NotNull String token) {
		StringBuilder regex = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		String text = token.trim();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '*' || c == '?') {
				if (literal.length() > 0) {
					regex.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				regex.append(c == '*' ? ".*" : ".");
			} else {
				literal.append(c);
			}
		}
		if (literal.length() > 0)
			regex.append(Pattern.quote(literal.toString()));
		this.pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
	}

	boolean matches(@NotNull String name) {
		return this.pattern.matcher(name).matches();
	}
}
