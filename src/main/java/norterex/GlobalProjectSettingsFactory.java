/*
 * Supplies a fresh GlobalProjectSettings for the "GlobalProjectSettings" type of the preferences
 * schema.
 */
package norterex;

final class GlobalProjectSettingsFactory implements SettingsFactory {

  public Settings3 create() {
    return new GlobalProjectSettings();
  }

}
