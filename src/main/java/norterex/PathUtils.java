package norterex;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Operations on slash-separated paths and URLs held as strings.
 */
public final class PathUtils {

	private PathUtils() {
	}

	/** Joins two paths with one slash; an empty side gives the other one. */
	@NotNull
	public static String join(String first, String second) {
		if (first == null || first.length() == 0) {
			return second == null ? "" : second;
		}
		if (second == null || second.length() == 0) {
			return first;
		}
		if (first.endsWith("/")) {
			first = first.substring(0, first.length() - 1);
		}
		if (second.startsWith("/")) {
			second = second.substring(1);
		}
		return first + "/" + second;
	}

	/** Removes duplicate, leading and trailing slashes. */
	@NotNull
	public static String normalize(String path) {
		if (path == null) {
			return "";
		}
		final StringBuilder result = new StringBuilder();
		for (String segment : path.split("/")) {
			if (segment.length() == 0) {
				continue;
			}
			if (result.length() > 0) {
				result.append('/');
			}
			result.append(segment);
		}
		return result.toString();
	}

	/** The parent of a path; "" for a top-level one. */
	@NotNull
	public static String getParent(@NotNull String path) {
		String trimmed = path;
		while (trimmed.endsWith("/")) {
			trimmed = trimmed.substring(0, trimmed.length() - 1);
		}
		final int index = trimmed.lastIndexOf('/');
		return index < 0 ? "" : trimmed.substring(0, index);
	}

	@NotNull
	public static String parent(@NotNull String path) {
		return getParent(path);
	}

	/** The URL or path without its last segment. */
	@NotNull
	public static String parentPath(@NotNull String url) {
		return getParent(url);
	}

	@NotNull
	public static String stripLast(@NotNull String url) {
		return getParent(url);
	}

	/**
	 * The ancestors of path with at least minSegments segments, the top-most first, with path
	 * itself when includeSelf: "a/b/c", 1 gives "a" and "a/b"; with 0 the root "" comes first.
	 */
	@NotNull
	public static List<String> getAncestors(@NotNull String path, int minSegments, boolean includeSelf) {
		final List<String> result = new ArrayList<String>();
		final String normal = normalize(path);
		if (minSegments <= 0 && (normal.length() > 0 || includeSelf)) {
			result.add("");
		}
		if (normal.length() == 0) {
			return result;
		}
		final String[] segments = normal.split("/");
		final StringBuilder prefix = new StringBuilder();
		for (int i = 0; i < segments.length; i++) {
			if (i > 0) {
				prefix.append('/');
			}
			prefix.append(segments[i]);
			final boolean self = i == segments.length - 1;
			if (i + 1 >= minSegments && (!self || includeSelf)) {
				result.add(prefix.toString());
			}
		}
		return result;
	}

	/** True when path lies below ancestor, or equals it when includeSelf. "" is the ancestor of all. */
	public static boolean matches(@NotNull String path, @NotNull String ancestor, boolean includeSelf) {
		final String p = normalize(path);
		final String a = normalize(ancestor);
		if (p.equals(a)) {
			return includeSelf;
		}
		return a.length() == 0 || p.startsWith(a + "/");
	}

	/** The path relative to base; "" when they are equal, path itself when it is not below base. */
	@NotNull
	public static String relativize(@NotNull String base, String path) {
		final String b = normalize(base);
		final String p = normalize(path);
		if (p.equals(b)) {
			return "";
		}
		if (b.length() == 0) {
			return p;
		}
		return p.startsWith(b + "/") ? p.substring(b.length() + 1) : p;
	}

	/** Returns the text of the buffer and empties it. */
	@NotNull
	public static String extract(@NotNull StringBuilder buffer) {
		final String text = buffer.toString();
		buffer.setLength(0);
		return text;
	}

	/** Percent-encodes a URL path segment as UTF-8. */
	@NotNull
	public static String encode(@NotNull String segment) {
		try {
			return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The characters a URL carries without percent-encoding (RFC 3986 unreserved). */
	public static boolean isSafe(char ch) {
		return ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9' || ch == '-' || ch == '.' || ch == '_' || ch == '~';
	}

	public static boolean containsChar(@NotNull String text, char ch) {
		return text.indexOf(ch) >= 0;
	}

	/** The text, or "" for null. */
	@NotNull
	public static String nullToEmpty(@Nullable String text) {
		return text == null ? "" : text;
	}
}
