/*
 * Holds three flags for comparing lines and applies them in two ways: hashChar folds one character
 * into a running hash, and normalize rewrites a whole line so equalsNormalized can compare the
 * rewritten lines. A newline never counts as collapsible whitespace.
 */
package norterex;

public final class ComparisonOptions
{
  private final boolean ignoreWhitespace;
  private final boolean ignoreEdges;
  private final boolean ignoreCase;

  public ComparisonOptions(boolean ignoreWhitespace, boolean ignoreEdges, boolean ignoreCase)
  {
    this.ignoreWhitespace = ignoreWhitespace;
    this.ignoreEdges = ignoreEdges;
    this.ignoreCase = ignoreCase;
  }

  public boolean ignoreWhitespace() {
    return this.ignoreWhitespace;
  }

  public boolean ignoreCase() {
    return this.ignoreCase;
  }

  /**
   * With ignoreWhitespace, collapsible whitespace leaves the hash unchanged; with ignoreCase, 'A'
   * from hc 0 gives 31*0+97 = 97.
   */
  public int hashChar(char c, int hc) {
    if ((this.ignoreWhitespace) && (isCollapsibleWhitespace(c)))
      return hc;
    if (this.ignoreCase) {
      c = Character.toLowerCase(c);
    }
    return 31 * hc + c;
  }

  /**
   * With both flags off the line comes back as given, trailing newline included; a null line
   * throws IllegalArgumentException when ignoreWhitespace is set.
   */
  public String normalize(String line) {
    if (this.ignoreWhitespace) {
      line = collapse(line, this.ignoreEdges);
    }
    if (this.ignoreCase) {
      line = line.toLowerCase();
    }
    return line;
  }

  public boolean equalsNormalized(String a, String b) {
    return normalize(a).equals(normalize(b));
  }

  // Replaces whitespace runs by a single space, dropping a trailing newline
  private static String collapse(String s, boolean ignoreEdges) {
    if (s == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    int length = s.length();
    // A final '\n' is left out of the scan, so it never reaches the result.
    int count = length > 0 ? s.charAt(length - 1) == '\n' ? length - 1 : length : length;
    StringBuilder builder = new StringBuilder(length);
    boolean pending = false;
    for (int i = 0; i < count; i++) {
      char c = s.charAt(i);
      if (isCollapsibleWhitespace(c)) {
        pending = true;
      } else {
        if (pending) {
          // ignoreEdges drops the space before the first kept character and, below, after the
          // last: "  a  b \n" gives "a b", or " a b " without ignoreEdges.
          if ((!ignoreEdges) || (builder.length() > 0)) {
            builder.append(' ');
          }
          pending = false;
        }
        builder.append(c);
      }
    }
    if ((pending) && (!ignoreEdges)) {
      builder.append(' ');
    }
    String normalized = builder.toString();
    if (normalized == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return normalized;
  }

  private static boolean isCollapsibleWhitespace(char ch) {
    return (ch != '\n') && (Character.isWhitespace(ch));
  }
}
