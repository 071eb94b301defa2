/*
 * Supplies a fresh ActionSettings for the "ActionSettings" type of the preferences schema.
 */
package norterex;

final class ActionSettingsFactory implements SettingsFactory {

  public Settings3 create() {
    return new ActionSettings();
  }

}
