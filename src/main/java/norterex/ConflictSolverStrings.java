/*
 * Fixed English texts for the conflict solver page: its title, the two radio labels, the command
 * description and the labels of the five field keys. Each getter returns a constant literal, so
 * the key labels are already set when ConflictSolverSettings builds its static keys.
 */
package norterex;

public final class ConflictSolverStrings
{
   public static String getExternalSolverTitle()
   {
      return "External Conflict Solver";
   }

   public static String getBuiltInSolverTitle()
   {
      return "Built-in Conflict Solver";
   }

   public static String getMergedFileLabel()
   {
      return "Merged File";
   }

   public static String getRightFileLabel()
   {
      return "Right File";
   }

   public static String getLeftFileLabel()
   {
      return "Left File";
   }

   public static String getBaseFileLabel()
   {
      return "Base File";
   }

   public static String getEncodingLabel()
   {
      return "Encoding";
   }

   public static String getExternalSolverDescription()
   {
      return "Specify the path to and the necessary parameters for the external merge tool.";
   }

   public static String getConflictSolverTitle()
   {
      return "Conflict Solver";
   }
}
