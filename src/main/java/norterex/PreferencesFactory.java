/*
 * Supplies a fresh, empty Preferences2 for the "Preferences" root type in createSpec.
 */
package norterex;

final class PreferencesFactory implements SettingsFactory {

  public Settings3 create() {
    return new Preferences2();
  }

}
