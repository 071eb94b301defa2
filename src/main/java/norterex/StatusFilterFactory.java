/*
 * Supplies a new StatusFilter as the Settings3 object for each create call.
 */
package norterex;

final class StatusFilterFactory implements SettingsFactory {
   public Settings3 create() {
      return new StatusFilter();
   }
}
