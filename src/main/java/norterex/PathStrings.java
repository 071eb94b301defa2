package norterex;

/**
 * Slash-separated path strings of the file watcher.
 */
public final class PathStrings {

    private PathStrings() {
    }

    /** The path without its leading slashes: "/src/A.java" gives "src/A.java". */
    public static String toRelative(String path) {
        int start = 0;
        while (start < path.length() && path.charAt(start) == '/') {
            start++;
        }
        return path.substring(start);
    }

    /**
     * Collapses repeated slashes and removes a trailing one, so the same directory always gives
     * the same string; on file systems that ignore case the path is also lower-cased.
     */
    public static String normalize(String path) {
        StringBuilder result = new StringBuilder(path.length());
        char previous = 0;
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '/' && previous == '/') continue;
            result.append(c);
            previous = c;
        }
        if (result.length() > 1 && result.charAt(result.length() - 1) == '/') {
            result.setLength(result.length() - 1);
        }
        String normalized = result.toString();
        return PathNormalizer.isCaseInsensitive() ? normalized.toLowerCase() : normalized;
    }
}
