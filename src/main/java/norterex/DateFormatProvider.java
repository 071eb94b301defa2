package norterex;

import java.text.DateFormat;

/**
 * Supplies the formats used to render dates and times.
 */
public interface DateFormatProvider {
  DateFormat getDateTimeFormat();

  DateFormat getTimeFormat();

  /** The format of dates without time. */
  DateFormat getDateFormat();
}
