/*
 * Supplies a new PathSettings as the Settings3 object for each create call.
 */
package norterex;

final class PathSettingsFactory implements SettingsFactory {
   public Settings3 create() {
      return new PathSettings();
   }
}
