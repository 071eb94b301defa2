package norterex;

/**
 * text comparison supporting platform-specific settings for understanding case.
 */
public class TextCompare {

    /**
     * Windows and Mac are treated as case-insensitive platforms. This is evaluated once, when the
     * class is initialised.
     */
    public static final boolean ignoreCase = Platform.isWindows() || Platform.isMac();

    /**
     * compares two strings, ignoring case, then case
     */
    public static int compareIgnoringCaseThenCase(String str1, String str2) {
        if (str1 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (str2 == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        int result = str1.compareToIgnoreCase(str2);
        // Elsewhere, strings that differ only in case are ordered by compareTo. For example, "A"
        // sorts before "a" because 'A' is 65 and 'a' is 97. On case-insensitive platforms they
        // compare as 0.
        if (!ignoreCase && result == 0) {
            return str1.compareTo(str2);
        }
        return result;
    }

    /**
     * compares two strings according to the platform case sensitivity rules
     */
    public static boolean equalsPlatform(String str1, String str2) {
        // There are no null checks here. A null str1 throws NullPointerException, and a null str2
        // gives false.
        if (ignoreCase) {
            return str1.equalsIgnoreCase(str2);
        }
        return str1.equals(str2);
    }

    /**
     * returns the text lower-cased if the platform ignores case, otherwise unchanged
     */
    public static String normalizeCase(String text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (ignoreCase) {
            // toLowerCase uses the default locale.
            return text.toLowerCase();
        }
        return text;
    }
}
