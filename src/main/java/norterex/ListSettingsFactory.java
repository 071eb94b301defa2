/*
 * Supplies a fresh ListSettings for the type registered as "L" in the preferences schema.
 */
package norterex;

final class ListSettingsFactory implements SettingsFactory {

  public Settings3 create() {
    return new ListSettings();
  }

}
