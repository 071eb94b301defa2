/*
 * Supplies a new GcSettings as the Settings3 object for each create call.
 */
package norterex;

final class GcSettingsFactory implements SettingsFactory {
   public Settings3 create() {
      return new GcSettings();
   }
}
