/*
 * Holds the user's date and time patterns and builds DateFormat objects from them lazily. A
 * pattern starts null and is derived from the locale's short style when first read. Each format is
 * cached until a setter for a pattern it depends on clears it. The combined format uses the date
 * pattern, a space and the time pattern, and only the raw pattern fields are persisted.
 */
package norterex;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

public class DateFormatSettings implements DateFormatProvider, Settings3 {
  private String datePattern;
  private String timePattern;
  private DateFormat dateTimeFormat;
  private DateFormat dateFormat;
  private DateFormat timeFormat;

  /**
   * Registers this class under "DateFormatSettings" with a factory that creates default instances.
   */
  public static SettingsDescriptor createDescriptor() {
    SettingsRegistry reg = new SettingsRegistry();
    reg.register("DateFormatSettings", DateFormatSettings.class, new DateFormatSettingsFactory());
    return reg;
  }

  public DateFormat getDateTimeFormat() {
    if(this.dateTimeFormat == null) {
      // When createFormat yields null for the pattern, the locale's default date-time format is
      // used instead. Either result passes through DateFormats.configure before it is cached.
      this.dateTimeFormat = DateFormats.createFormat(this.getDateTimePattern());
      if(this.dateTimeFormat == null) {
        this.dateTimeFormat = DateFormat.getDateTimeInstance();
      }

      this.dateTimeFormat = DateFormats.configure(this.dateTimeFormat);
    }

    return this.dateTimeFormat;
  }

  public DateFormat getDateFormat() {
    if(this.dateFormat == null) {
      this.ensureDatePattern();
      this.dateFormat = DateFormats.createFormat(this.datePattern);
      if(this.dateFormat == null) {
        this.dateFormat = DateFormat.getDateInstance();
      }

      this.dateFormat = DateFormats.configure(this.dateFormat);
    }

    return this.dateFormat;
  }

  public DateFormat getTimeFormat() {
    if(this.timeFormat == null) {
      this.ensureTimePattern();
      this.timeFormat = DateFormats.createFormat(this.timePattern);
      if(this.timeFormat == null) {
        this.timeFormat = DateFormat.getTimeInstance();
      }

      this.timeFormat = DateFormats.configure(this.timeFormat);
    }

    return this.timeFormat;
  }

  public String getDateTimePattern() {
    this.ensureDatePattern();
    this.ensureTimePattern();
    // For example, yyyy-MM-dd and HH:mm:ss give "yyyy-MM-dd HH:mm:ss".
    return this.datePattern + ' ' + this.timePattern;
  }

  public String getDatePattern() {
    this.ensureDatePattern();
    return this.datePattern;
  }

  public void setDatePattern(String datePattern) {
    this.datePattern = datePattern;
    // Both caches built from the date pattern are dropped, so the next getters rebuild them.
    this.dateFormat = null;
    this.dateTimeFormat = null;
  }

  public String getTimePattern() {
    this.ensureTimePattern();
    return this.timePattern;
  }

  public void setTimePattern(String timePattern) {
    this.timePattern = timePattern;
    this.timeFormat = null;
    this.dateTimeFormat = null;
  }

  private void ensureTimePattern() {
    if(this.timePattern == null) {
      // The locale's short time format (3 is DateFormat.SHORT) goes to extractPattern together
      // with "HH:mm:ss", and the result becomes the pattern.
      this.timePattern = DateFormats.extractPattern(DateFormat.getTimeInstance(3), "HH:mm:ss");
    }
  }

  private void ensureDatePattern() {
    if(this.datePattern == null) {
      this.datePattern = DateFormats.extractPattern(DateFormat.getDateInstance(3), "yyyy-MM-dd");
    }
  }

  public void writeSettings(@NotNull SettingsWriter writer) {
    writer.write("datePattern", this.datePattern);
    writer.write("timePattern", this.timePattern);
  }

  public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
    // A missing key reads as null, so the ensure methods derive the pattern again on the next
    // access.
    this.datePattern = reader.read("datePattern", (String)null);
    this.timePattern = reader.read("timePattern", (String)null);
  }

  /**
   * The date-only format; getStatusFormat below returns the combined one.
   */
  public DateFormat getFormat() {
    return getDateFormat();
  }

  public DateFormat getStatusFormat() {
    return getDateTimeFormat();
  }
}
