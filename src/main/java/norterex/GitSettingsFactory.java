/*
 * Supplies a new GitSettings as the Settings3 object for each create call.
 */
package norterex;

final class GitSettingsFactory implements SettingsFactory {
   public Settings3 create() {
      return new GitSettings();
   }
}
