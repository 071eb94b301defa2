package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * A list of file name patterns separated by a delimiter, such as "*.java,*.txt": * stands for any
 * characters and ? for one. A name matches when it matches one of the patterns.
 */
public final class CommaPatternList {

	private final List<Pattern> patterns = new ArrayList<Pattern>();

	public CommaPatternList(@NotNull String patternList, char delimiter) {
		for (String each : patternList.split(Pattern.quote(String.valueOf(delimiter)))) {
			String pattern = each.trim();
			if (pattern.length() > 0) {
				patterns.add(Pattern.compile(toRegex(pattern)));
			}
		}
	}

	private static String toRegex(String pattern) {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return regex.toString();
	}

	public boolean matches(@NotNull String name) {
		for (Pattern pattern : patterns) {
			if (pattern.matcher(name).matches()) {
				return true;
			}
		}
		return false;
	}
}
