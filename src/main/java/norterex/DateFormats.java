package norterex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Date format helpers for the date and time patterns of the settings.
 */
public final class DateFormats {

  private DateFormats() {
  }

  /**
   * The format of the pattern, or null if the pattern is missing or invalid.
   */
  @Nullable
  public static DateFormat createFormat(@Nullable String pattern) {
    if (pattern == null || pattern.trim().length() == 0) {
      return null;
    }
    try {
      return new SimpleDateFormat(pattern);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * Makes the format strict, so a text that doesn't match isn't read as some other date.
   */
  @NotNull
  public static DateFormat configure(@NotNull DateFormat format) {
    format.setLenient(false);
    return format;
  }

  /**
   * The pattern of the format, or the default if the format has none.
   */
  @NotNull
  public static String extractPattern(@NotNull DateFormat format, @NotNull String defaultPattern) {
    if (format instanceof SimpleDateFormat) {
      return ((SimpleDateFormat) format).toPattern();
    }
    return defaultPattern;
  }

  /**
   * Whether the pattern uses none of the letters, quoted literals aside; used to keep date
   * letters out of a time pattern and the reverse.
   */
  public static boolean containsNone(@NotNull String pattern, @NotNull String forbiddenLetters) {
    boolean quoted = false;
    for (int i = 0; i < pattern.length(); i++) {
      final char c = pattern.charAt(i);
      if (c == '\'') {
        quoted = !quoted;
      } else if (!quoted && forbiddenLetters.indexOf(c) >= 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * The start of the day, with the month counted from 1.
   */
  @NotNull
  public static Date createDate(int year, int month, int day) {
    final Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(year, month - 1, day);
    return calendar.getTime();
  }
}
