package norterex;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jgit.attributes.AttributeValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One line of a .gitattributes file: a path pattern followed by attributes such as "text",
 * "-text", "!text" or "eol=lf".
 */
public final class AttributeLine {

	@NotNull
	private final String pattern;
	/** Attribute name to value; AttributeValue.c marks an attribute made unspecified ("!name"). */
	@NotNull
	private final Map<String, AttributeValue> attributes;

	/** Parses a line; a line without attributes only has its pattern. */
	public AttributeLine(@NotNull String line) {
		final String[] parts = line.trim().split("[ \t]+");
		this.pattern = parts.length > 0 ? parts[0] : "";
		this.attributes = new LinkedHashMap<String, AttributeValue>();
		for (int i = 1; i < parts.length; i++) {
			put(parts[i]);
		}
	}

	private void put(String token) {
		if (token.length() == 0) {
			return;
		}
		if (token.startsWith("-")) {
			attributes.put(token.substring(1), AttributeValue.b);
		} else if (token.startsWith("!")) {
			attributes.put(token.substring(1), AttributeValue.c);
		} else {
			final int eq = token.indexOf('=');
			if (eq < 0) {
				attributes.put(token, AttributeValue.a);
			} else {
				attributes.put(token.substring(0, eq), AttributeValue.a(token.substring(eq + 1)));
			}
		}
	}

	@NotNull
	public String getPattern() {
		return pattern;
	}

	@NotNull
	public Map<String, AttributeValue> getAttributes() {
		return Collections.unmodifiableMap(attributes);
	}

	/** Whether the line names the attribute (with any value, unspecified included). */
	public boolean has(@NotNull String name) {
		return attributes.containsKey(name);
	}

	/** The value the line gives the attribute; null when the line does not name it or makes it unspecified. */
	@Nullable
	public AttributeValue get(@NotNull String name) {
		final AttributeValue value = attributes.get(name);
		return value == AttributeValue.c ? null : value;
	}

	/** The line with the attribute set to value; null removes the attribute. */
	@NotNull
	public AttributeLine with(@NotNull String name, @Nullable AttributeValue value) {
		final AttributeLine copy = new AttributeLine(pattern);
		copy.attributes.putAll(attributes);
		if (value == null) {
			copy.attributes.remove(name);
		} else {
			copy.attributes.put(name, value);
		}
		return copy;
	}

	/**
	 * Whether the pattern matches a slash-separated path relative to the directory of the
	 * attributes file. A pattern without a slash matches the last name at any depth; one with a
	 * slash matches the whole path. '*' and '?' do not cross a slash, "**" does.
	 */
	public boolean matches(@NotNull String relativePath) {
		String p = pattern;
		if (p.length() == 0) {
			return false;
		}
		if (p.indexOf('/') < 0) {
			final int slash = relativePath.lastIndexOf('/');
			return glob(p, slash >= 0 ? relativePath.substring(slash + 1) : relativePath);
		}
		if (p.startsWith("/")) {
			p = p.substring(1);
		}
		return glob(p, relativePath);
	}

	private static boolean glob(String pattern, String text) {
		return text.matches(toRegex(pattern));
	}

	private static String toRegex(String pattern) {
		final StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			final char c = pattern.charAt(i);
			if (c == '*') {
				if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '*') {
					i++;
					if (i + 1 < pattern.length() && pattern.charAt(i + 1) == '/') {
						// "**/" matches no directory or any directories
						i++;
						regex.append("(?:.*/)?");
					} else {
						regex.append(".*");
					}
				} else {
					regex.append("[^/]*");
				}
			} else if (c == '?') {
				regex.append("[^/]");
			} else if (c == '[') {
				final int end = pattern.indexOf(']', i + 1);
				if (end < 0) {
					regex.append("\\[");
				} else {
					String set = pattern.substring(i + 1, end);
					if (set.startsWith("!")) {
						set = "^" + set.substring(1);
					}
					regex.append('[').append(set.replace("\\", "\\\\")).append(']');
					i = end;
				}
			} else if ("\\.^$|+(){}".indexOf(c) >= 0) {
				regex.append('\\').append(c);
			} else {
				regex.append(c);
			}
		}
		return regex.toString();
	}

	/** The line as written in a .gitattributes file. */
	@Override
	public String toString() {
		final StringBuilder line = new StringBuilder(pattern);
		for (Map.Entry<String, AttributeValue> entry : attributes.entrySet()) {
			line.append(' ');
			final AttributeValue value = entry.getValue();
			if (value == AttributeValue.a) {
				line.append(entry.getKey());
			} else if (value == AttributeValue.b) {
				line.append('-').append(entry.getKey());
			} else if (value == AttributeValue.c) {
				line.append('!').append(entry.getKey());
			} else {
				line.append(entry.getKey()).append('=').append(value.a());
			}
		}
		return line.toString();
	}
}
