/*
 * Supplies a fresh WindowSettings for the "MergeFrameSettings" type of the preferences schema.
 */
package norterex;

final class MergeFrameSettingsFactory implements SettingsFactory {

  public Settings3 create() {
    return new WindowSettings();
  }

}
