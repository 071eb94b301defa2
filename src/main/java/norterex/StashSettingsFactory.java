/*
 * Supplies a fresh ApplyOptions for the "StashSettings" type of the preferences schema.
 */
package norterex;

final class StashSettingsFactory implements SettingsFactory {

  public Settings3 create() {
    return new ApplyOptions();
  }

}
