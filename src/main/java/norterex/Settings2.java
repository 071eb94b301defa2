package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text helpers and switches read from system properties.
 */
public final class Settings2 {

  private Settings2() {
  }

  // system properties ~~

  /**
   * The boolean system property, or the default if it is not set.
   */
  public static boolean getBoolean(@NotNull String key, boolean defaultValue) {
    final String value = trimToNull(System.getProperty(key));
    if (value == null) {
      return defaultValue;
    }
    return Boolean.valueOf(value).booleanValue();
  }

  /**
   * The integer system property bounded to min..max, or the default if it is not set or no number.
   */
  public static int getInt(@NotNull String key, int min, int max, int defaultValue) {
    final String value = trimToNull(System.getProperty(key));
    if (value == null) {
      return defaultValue;
    }
    try {
      final long number = Long.parseLong(value);
      return (int) Math.max(min, Math.min(max, number));
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /**
   * Replaces ${name} by the system property and a leading "~" by the home directory.
   */
  public static String expandValue(String value) {
    if (value == null) {
      return null;
    }
    final StringBuilder result = new StringBuilder();
    int pos = 0;
    while (pos < value.length()) {
      final int start = value.indexOf("${", pos);
      final int end = start >= 0 ? value.indexOf('}', start + 2) : -1;
      if (start < 0 || end < 0) {
        result.append(value.substring(pos));
        break;
      }
      result.append(value, pos, start);
      final String name = value.substring(start + 2, end);
      final String replacement = System.getProperty(name);
      result.append(replacement != null ? replacement : value.substring(start, end + 1));
      pos = end + 1;
    }
    if (result.length() > 0 && result.charAt(0) == '~' && (result.length() == 1 || result.charAt(1) == '/' || result.charAt(1) == File.separatorChar)) {
      result.replace(0, 1, System.getProperty("user.home"));
    }
    return result.toString();
  }

  // tests ~~

  public static boolean isEmpty(@Nullable String value) {
    return value == null || value.length() == 0;
  }

  public static boolean isBlank(@Nullable String value) {
    return value == null || value.trim().length() == 0;
  }

  public static boolean containsChar(@Nullable String value, char c) {
    return value != null && value.indexOf(c) >= 0;
  }

  /**
   * Whether the text consists of the character only; the empty text does too.
   */
  public static boolean containsOnly(@Nullable String value, char c) {
    if (value == null) {
      return true;
    }
    for (int i = 0; i < value.length(); i++) {
      if (value.charAt(i) != c) {
        return false;
      }
    }
    return true;
  }

  public static boolean sameContent(@Nullable String first, @Nullable String second) {
    return first == null ? second == null : first.equals(second);
  }

  /**
   * Whether the text is an absolute path, as the name of a file system root is.
   */
  public static boolean isAbsolutePath(@Nullable String path) {
    if (isEmpty(path)) {
      return false;
    }
    return new File(path).isAbsolute() || path.startsWith("/") || path.startsWith("\\")
           || (path.length() >= 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':');
  }

  // trimming ~~

  public static String trim(@Nullable String value) {
    return value != null ? value.trim() : null;
  }

  public static String trimToNull(@Nullable String value) {
    if (value == null) {
      return null;
    }
    final String trimmed = value.trim();
    return trimmed.length() > 0 ? trimmed : null;
  }

  public static String trimmed(@Nullable String value) {
    return trimToNull(value);
  }

  /**
   * The trimmed text, or null if it is empty.
   */
  public static String getString(@Nullable String value) {
    return trimToNull(value);
  }

  public static String emptyToNull(@Nullable String value) {
    return isEmpty(value) ? null : value;
  }

  /**
   * Removes the delimiter characters from the start and the end of the text, as the flags say.
   */
  public static String trimmed(@NotNull String text, @Nullable String delimiters, boolean trimLeading, boolean trimTrailing) {
    final String chars = delimiters != null ? delimiters : "";
    int start = 0;
    int end = text.length();
    if (trimLeading) {
      while (start < end && chars.indexOf(text.charAt(start)) >= 0) {
        start++;
      }
    }
    if (trimTrailing) {
      while (end > start && chars.indexOf(text.charAt(end - 1)) >= 0) {
        end--;
      }
    }
    return text.substring(start, end);
  }

  /**
   * Removes the leading and the trailing characters from the text.
   */
  @NotNull
  public static String stripChars(@NotNull String text, @NotNull String leading, @NotNull String trailing) {
    int start = 0;
    int end = text.length();
    while (start < end && leading.indexOf(text.charAt(start)) >= 0) {
      start++;
    }
    while (end > start && trailing.indexOf(text.charAt(end - 1)) >= 0) {
      end--;
    }
    return text.substring(start, end);
  }

  /**
   * Turns the escapes \t, \n, \r and \\ of a delimiter list into their characters.
   */
  public static String parseDelimiters(@Nullable String delimiters) {
    if (delimiters == null) {
      return null;
    }
    final StringBuilder result = new StringBuilder();
    for (int i = 0; i < delimiters.length(); i++) {
      final char c = delimiters.charAt(i);
      if (c == '\\' && i + 1 < delimiters.length()) {
        final char next = delimiters.charAt(++i);
        switch (next) {
          case 't': result.append('\t'); break;
          case 'n': result.append('\n'); break;
          case 'r': result.append('\r'); break;
          default: result.append(next);
        }
      } else {
        result.append(c);
      }
    }
    return result.toString();
  }

  /**
   * Gives every line separator as "\n".
   */
  public static String normalize(@Nullable String text) {
    if (text == null) {
      return null;
    }
    return text.replace("\r\n", "\n").replace('\r', '\n');
  }

  /**
   * The trimmed path with "/" as separator.
   */
  public static String normalizePath(@Nullable String path) {
    if (path == null) {
      return null;
    }
    return path.trim().replace('\\', '/');
  }

  /**
   * The version text if it starts with a digit, else null.
   */
  public static String normalizeVersion(@Nullable String version) {
    final String value = trimToNull(version);
    if (value == null || !Character.isDigit(value.charAt(0))) {
      return null;
    }
    return value;
  }

  /**
   * A file name made of the text: characters not allowed in file names become '_'; null if
   * nothing is left.
   */
  public static String toFileName(@Nullable String name) {
    String value = trimToNull(name);
    if (value == null) {
      return null;
    }
    if (value.endsWith(".git") && value.length() > 4) {
      value = value.substring(0, value.length() - 4);
    }
    final StringBuilder result = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      final char c = value.charAt(i);
      result.append(c < 0x20 || "\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
    }
    return trimToNull(result.toString());
  }

  /**
   * A table cell's text for copying: tabs and line separators become spaces.
   */
  public static String toCell(@Nullable String text) {
    if (text == null) {
      return "";
    }
    return text.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
  }

  /**
   * The first characters of the text.
   */
  public static String shorten(@Nullable String text, int length) {
    if (text == null || text.length() <= length) {
      return text;
    }
    return text.substring(0, length);
  }

  /**
   * Cuts the text to the length, ending it with the suffix, if it is longer.
   */
  public static void truncate(@NotNull StringBuilder text, int length, @NotNull String suffix) {
    if (text.length() > length) {
      text.setLength(Math.max(0, length - suffix.length()));
      text.append(suffix);
    }
  }

  public static void replace(@NotNull StringBuilder text, char oldChar, char newChar) {
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == oldChar) {
        text.setCharAt(i, newChar);
      }
    }
  }

  // padding ~~

  /**
   * Pads the text on the left with the character to the width; at least minPadding characters
   * are added.
   */
  public static String padLeft(@NotNull String text, int width, int minPadding, char c) {
    final StringBuilder result = new StringBuilder();
    final int count = Math.max(minPadding, width - text.length());
    for (int i = 0; i < count; i++) {
      result.append(c);
    }
    return result.append(text).toString();
  }

  public static String padRight(@NotNull String text, int width, char c) {
    final StringBuilder result = new StringBuilder(text);
    while (result.length() < width) {
      result.append(c);
    }
    return result.toString();
  }

  /**
   * Appends the number in hexadecimal, padded with zeros to the width.
   */
  public static void appendPadded(int value, int width, @NotNull StringBuilder buffer) {
    final String hex = Integer.toHexString(value);
    for (int i = hex.length(); i < width; i++) {
      buffer.append('0');
    }
    buffer.append(hex);
  }

  // splitting and joining ~~

  /**
   * Splits the text at the separator; empty parts are kept only if the flag says so.
   */
  @NotNull
  public static List split(@Nullable String text, @NotNull String separator, boolean keepEmpty) {
    final List result = new ArrayList();
    if (text == null) {
      return result;
    }
    int pos = 0;
    while (true) {
      final int next = text.indexOf(separator, pos);
      final String part = next >= 0 ? text.substring(pos, next) : text.substring(pos);
      if (keepEmpty || part.length() > 0) {
        result.add(part);
      }
      if (next < 0) {
        break;
      }
      pos = next + separator.length();
    }
    return result;
  }

  /**
   * Splits the text at any of the delimiter characters.
   *
   * @param trim        whether each token is trimmed
   * @param keepEmpty   whether empty tokens are kept
   */
  @NotNull
  public static String[] tokenize(@Nullable String text, @NotNull String delimiters, boolean trim, boolean keepEmpty) {
    final List result = new ArrayList();
    if (text != null) {
      final StringTokenizer tokenizer = new StringTokenizer(text, delimiters, keepEmpty);
      String previous = "";
      while (tokenizer.hasMoreTokens()) {
        String token = tokenizer.nextToken();
        if (keepEmpty && token.length() == 1 && delimiters.indexOf(token.charAt(0)) >= 0) {
          // a delimiter at the start or right after another one encloses an empty token
          if (previous != null) {
            result.add("");
          }
          previous = token;
          continue;
        }
        previous = null;
        if (trim) {
          token = token.trim();
        }
        if (keepEmpty || token.length() > 0) {
          result.add(token);
        }
      }
      if (keepEmpty && previous != null && previous.length() > 0) {
        result.add("");
      }
    }
    return (String[]) result.toArray(new String[result.size()]);
  }

  /**
   * The tokens joined by single spaces, or null if there are none.
   */
  public static String join(@NotNull String[] tokens) {
    if (tokens.length == 0) {
      return null;
    }
    final StringBuilder result = new StringBuilder();
    for (int i = 0; i < tokens.length; i++) {
      if (i > 0) {
        result.append(' ');
      }
      result.append(tokens[i]);
    }
    return result.toString();
  }

  /**
   * Joins the two texts with the separator; an empty first text gives the second alone.
   */
  @NotNull
  public static String join(@Nullable String first, @NotNull String separator, @NotNull String second) {
    if (isEmpty(first)) {
      return second;
    }
    return first + separator + second;
  }

  /**
   * Appends the elements separated by ", ".
   */
  public static void join(@NotNull Collection values, @NotNull StringBuilder builder) {
    for (Iterator it = values.iterator(); it.hasNext();) {
      builder.append(it.next());
      if (it.hasNext()) {
        builder.append(", ");
      }
    }
  }

  /**
   * Appends the names quoted and separated by ", ", the last one by " and ".
   */
  public static void appendNames(@NotNull List names, @NotNull StringBuilder builder) {
    for (int i = 0; i < names.size(); i++) {
      if (i > 0) {
        builder.append(i == names.size() - 1 ? " and " : ", ");
      }
      builder.append('\'').append(names.get(i)).append('\'');
    }
  }

  /**
   * Appends the converted elements separated by ", ".
   */
  public static void appendAll(@NotNull Collection values, @NotNull StringBuilder builder, @NotNull Converter converter) {
    for (Iterator it = values.iterator(); it.hasNext();) {
      builder.append(converter.convert(it.next()));
      if (it.hasNext()) {
        builder.append(", ");
      }
    }
  }
}
