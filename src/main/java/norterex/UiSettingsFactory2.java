/*
 * Supplies a fresh DialogSettings for the "UiSettings" type of the preferences schema.
 */
package norterex;

final class UiSettingsFactory2 implements SettingsFactory {

  public Settings3 create() {
    return new DialogSettings();
  }

}
