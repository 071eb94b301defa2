/*
 * SettingsFactory whose create returns a new GithubSettings on every call.
 */
package norterex;

final class GithubSettingsFactory implements SettingsFactory {
   public Settings3 create() {
      return new GithubSettings();
   }
}
