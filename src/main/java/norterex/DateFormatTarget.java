/*
 * Receives a date format. PatternField passes null when its text is not an accepted pattern.
 */
package norterex;

import java.text.DateFormat;

public interface DateFormatTarget {
  void setFormat(DateFormat format);
}
