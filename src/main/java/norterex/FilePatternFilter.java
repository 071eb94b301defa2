/*
 * Matches files by name against a semicolon-separated list of patterns. The constructor
 * case-normalizes the pattern with TextCompare.normalizeCase and splits it into PatternToken
 * entries. accepts normalizes the file name the same way and returns true as soon as one entry
 * matches. Two filters are equal when both the name and the normalized pattern match.
 */
package norterex;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class FilePatternFilter implements FileMatcher {

    /**
     * Holds one PatternToken per token of pattern. StringTokenizer skips the empty gap between
     * adjacent semicolons, so "a;;b" yields two entries. A pattern with no tokens leaves this list
     * empty, and accepts then rejects every file.
     */
    private final List entries = new LinkedList();
    private final String name;
    private final String pattern;

    public FilePatternFilter(String name, String pattern) {
        String lowerPattern = TextCompare.normalizeCase(pattern);

        this.name = name;
        this.pattern = lowerPattern;

        StringTokenizer tokenizer = createTokenizer();
        for (; tokenizer.hasMoreTokens(); entries.add(new PatternToken(tokenizer.nextToken())))
            ;
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns the normalized pattern, not the text passed to the constructor.
     */
    public final String getDisplayName() {
        return pattern;
    }

    public final boolean accepts(File file) {
        String name = TextCompare.normalizeCase(file.getName());

        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            PatternToken entry = (PatternToken) iterator.next();
            if (entry.matches(name))
                return true;
        }

        return false;
    }

    public final String toString() {
        return name;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof FilePatternFilter))
            return false;

        FilePatternFilter other = (FilePatternFilter) obj;
        return other.name.equals(name) && other.pattern.equals(pattern);
    }

    public final int hashCode() {
        // Uses only pattern, which equals also compares, so equal filters hash alike.
        return pattern != null ? pattern.hashCode() : 0;
    }

    final StringTokenizer createTokenizer() {
        return new StringTokenizer(pattern, ";");
    }
}
