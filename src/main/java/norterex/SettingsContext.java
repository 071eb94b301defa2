/*
 * Gives access to the editor settings and the configuration attributes.
 */
package norterex;

public interface SettingsContext {
   EditorSettings getSettings();

   Attributes getConfig();
}
