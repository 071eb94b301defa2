/*
 * Supplies a fresh WindowState for the "Bounds" type of the preferences schema.
 */
package norterex;

final class BoundsFactory implements SettingsFactory {

  public Settings3 create() {
    return new WindowState();
  }

}
