/*
 * Creates UiSettings bound to the MenuFactory it was given; createStore registers it under
 * UiPreferences.
 */
package norterex;

final class UiSettingsFactory implements SettingsFactory {
   final MenuFactory settingsSource;

   UiSettingsFactory(MenuFactory settingsSource) {
      this.settingsSource = settingsSource;
   }

   public Settings3 create() {
      return new UiSettings(this.settingsSource);
   }
}
