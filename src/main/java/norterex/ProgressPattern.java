/*
 * Recognizes progress lines by prefix and maps a leading count into a sub-range of overall
 * progress. A bounded pattern scales the count from 0..100 into minPercent..maxPercent. It then
 * sets that value, with the whole line as message, on the CommitOptions. An unbounded pattern only
 * reports whether a line matched.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProgressPattern
{
    public static ProgressPattern create(final CommitOptions progress, final double minPercent, final double maxPercent, final String prefix, final String... additionalPrefixes)
    {
        if (progress == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new ProgressPattern(progress, minPercent, maxPercent, prefix, additionalPrefixes);
    }
    
    public static ProgressPattern createUnbounded(final CommitOptions progress, final String prefix, final String... additionalPrefixes)
    {
        if (progress == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return new ProgressPattern(progress, null, null, prefix, additionalPrefixes);
    }
    
    private ProgressPattern(final CommitOptions progress, final Double minPercent, final Double maxPercent, final String prefix, final String... additionalPrefixes)
    {
        if (progress == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Either both bounds are null, making the pattern unbounded, or 0 <= min <= max <= 1 must
        // hold. For example, 0.2 and 0.5 pass, while 0.5 and 0.2 fail.
        Assertions.isTrue((minPercent == null && maxPercent == null) || (minPercent != null && maxPercent != null && 0.0 <= minPercent && minPercent <= maxPercent && maxPercent <= 1.0));
        final List prefixes = new ArrayList();
        // The main prefix comes first, so it wins when several prefixes match.
        prefixes.add(prefix);
        prefixes.addAll(Arrays.asList(additionalPrefixes));
        this.prefixes = (String[])prefixes.toArray(new String[prefixes.size()]);
        this.progress = progress;
        this.minPercent = minPercent;
        this.maxPercent = maxPercent;
    }
    
    public boolean parse(final String line)
    {
        String prefix = null;
        // The first prefix the line starts with is used. A line matching none returns false and
        // leaves progress untouched.
        for (final String candidate : prefixes)
        {
            if (line.startsWith(candidate))
            {
                prefix = candidate;
                break;
            }
        }
        if (prefix == null)
        {
            return false;
        }
        final String rest = Settings2.trim(line.substring(prefix.length()));
        int countEnd = 0;
        // Only digits at the very start of the rest count. A rest beginning 45% gives 45, and one
        // beginning with a letter gives no count.
        for (int i = 0; i < rest.length(); ++i)
        {
            final char ch = rest.charAt(i);
            if (!Character.isDigit(ch))
            {
                break;
            }
            ++countEnd;
        }
        String countStr = "";
        if (countEnd > 0)
        {
            countStr = rest.substring(0, countEnd);
        }
        if (minPercent != null && maxPercent != null)
        {
            double percent = 0.0;
            // Without leading digits the percent stays 0, so the line still matches and progress
            // is set to minPercent.
            if (countStr.length() > 0)
            {
                final int count = Integer.parseInt(countStr);
                // Example: min 0.2, max 0.6 and count 45 give 0.2 + 0.45 * 0.4 = 0.38. Counts are
                // not clamped, so 150 gives 0.8. A digit run too long for an int makes parseInt
                // throw NumberFormatException.
                percent = count / 100.0;
            }
            progress.setProgress(minPercent + percent * (maxPercent - minPercent));
            progress.setMessage(line);
        }
        // Unbounded patterns reach here without changing progress and still report the match.
        return true;
    }
    
    /**
     * Null bounds mark an unbounded pattern.
     */
    private final String[] prefixes;
    private final CommitOptions progress;
    private final Double minPercent;
    private final Double maxPercent;
}
