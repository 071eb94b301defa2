/*
 * Supplies EditorSettings.createDefault() as the Settings3 object for each create call.
 */
package norterex;

final class EditorSettingsFactory implements SettingsFactory {
   public Settings3 create() {
      return EditorSettings.createDefault();
   }
}
