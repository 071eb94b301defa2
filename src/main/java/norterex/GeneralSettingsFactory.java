/*
 * Supplies a new GeneralSettings as the Settings3 object for each create call.
 */
package norterex;

final class GeneralSettingsFactory implements SettingsFactory {
   public Settings3 create() {
      return new GeneralSettings();
   }
}
