/*
 * The factory that DateFormatSettings.createDescriptor registers. Each create call returns a new
 * instance with unset patterns.
 */
package norterex;

final class DateFormatSettingsFactory implements SettingsFactory {
  public Settings3 create() {
    return new DateFormatSettings();
  }
}
