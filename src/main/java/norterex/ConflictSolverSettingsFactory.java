/*
 * Creates a new default ConflictSolverSettings whenever the settings registry needs one.
 */
package norterex;

final class ConflictSolverSettingsFactory
   implements SettingsFactory
{
   public Settings3 create()
   {
      return new ConflictSolverSettings();
   }
}
