/*
 * Base for date columns that format values with the date-time and time formats taken once from a
 * DateFormatProvider. The references are kept, so formats the provider rebuilds later are not
 * picked up.
 */
package norterex;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public abstract class DateTimeFormatBase extends DateColumn3 {
  private final DateFormat dateTimeFormat;
  private final DateFormat timeFormat;

  public DateTimeFormatBase(@NotNull String active, @NotNull DateFormatProvider reactor) {
    super(active);
    this.dateTimeFormat = reactor.getDateTimeFormat();
    this.timeFormat = reactor.getTimeFormat();
  }

  public final String formatDateTime(Date power) {
    return this.dateTimeFormat.format(power);
  }

  public final String formatTime(Date p) {
    return this.timeFormat.format(p);
  }
}
