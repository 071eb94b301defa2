/*
 * Factory that returns a fresh ProjectSettings; ProjectSettings.createDescriptor registers it.
 */
package norterex;

final class ProjectSettingsFactory2 implements SettingsFactory {

  @Override public Settings3 create() {
    return new ProjectSettings();
  }

}
