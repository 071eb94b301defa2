/*
 * Filename filter that also completes names: a name with no dot gets the extension taken from the
 * filter's first pattern, provided that pattern starts with "*.".
 */
package norterex;

import java.util.StringTokenizer;

public class WildcardExtensionFilter extends FilePatternFilter implements PathResolver3
{
  public WildcardExtensionFilter(String filterName, String filterExpression)
  {
    super(filterName, filterExpression);
  }

  public String resolve(String file, FileMatcher matcher)
  {
    // Any dot counts as an existing extension, so "archive.tar" and ".profile" are both returned
    // unchanged.
    if (file.indexOf('.') >= 0) {
      return file;  // already has an extension
    }

    final StringTokenizer tokenizer = createTokenizer();
    if (!tokenizer.hasMoreTokens()) {
      return file;  // nothing to do
    }

    // Only the first pattern is used; later patterns in the expression never supply an extension.
    final String patternStart = tokenizer.nextToken();
    if (!patternStart.startsWith("*.")) {
      return file;  // not a wildcard extension
    }

    final String extension = stripWildcards(patternStart);
    // A pattern made only of wildcards after the dot, such as "*.*", leaves just "." here, so this
    // check does not trigger and the name gains a bare dot.
    if (extension.length() == 0) {
      return file;
    }

    return file + extension;
  }

  /**
   * Deletes '*' and '?' characters while walking backwards, so each deletion never shifts the
   * characters still to be visited. For example, "*.t?t" becomes ".tt".
   */
  private String stripWildcards(String extension)
  {
    StringBuffer extensionBuffer = new StringBuffer(extension);

    int index = extensionBuffer.length();
    while (index-- > 0) {
      char ch = extensionBuffer.charAt(index);
      if (ch == '*' || ch == '?') {
        extensionBuffer.deleteCharAt(index);
      }
    }

    return extensionBuffer.toString();
  }
}
