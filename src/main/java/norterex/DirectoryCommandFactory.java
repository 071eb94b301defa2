/*
 * Creates a new DirectoryCommand with no command set, for the settings registry.
 */
package norterex;

final class DirectoryCommandFactory
   implements SettingsFactory
{
   public Settings3 create()
   {
      return new DirectoryCommand();
   }
}
