/*
 * Holds the conflict solver choice and its external command, persists both through the Settings3
 * reader and writer, and launches the external tool. startExternalSolver fills a map keyed by the
 * FieldKey constants with absolute file paths and the encoding, then hands it to the stored
 * ExternalFileCompare. getDescriptor registers this class, together with the compare settings
 * schema, so the settings layer can create it through ConflictSolverSettingsFactory.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Settings for the conflict solver. */

public final class ConflictSolverSettings
   implements Settings3
{
   public static final FieldKey leftFile = new FieldKey("leftFile", ConflictSolverStrings.getLeftFileLabel());
   public static final FieldKey rightFile = new FieldKey("rightFile", ConflictSolverStrings.getRightFileLabel());
   public static final FieldKey mergedFile = new FieldKey("mergedFile", ConflictSolverStrings.getMergedFileLabel());
   public static final FieldKey baseFile = new FieldKey("baseFile", ConflictSolverStrings.getBaseFileLabel());
   public static final FieldKey encoding = new FieldKey("encoding", ConflictSolverStrings.getEncodingLabel());

   private boolean utiliserCompareExterne;
   private ExternalFileCompare lanceurFichiers;

   @NotNull
   public static SettingsDescriptor getDescriptor()
   {
      SettingsRegistry descriptor = new SettingsRegistry();
      descriptor.addAll(CompareSettings.createSettingsSchema());
      descriptor.register("ConflictSolverSettings", ConflictSolverSettings.class, new ConflictSolverSettingsFactory());

      return descriptor;
   }

   public static void startExternalSolver(
      @NotNull ConflictInputs conflictInputs,
      @NotNull String encoding,
      String numLigne,
      @NotNull ConflictSolverSettings settings,
      @NotNull Attributes attributes,
      @NotNull DialogOwner context)
   {
      Map params = new HashMap();
      leftFile.put(conflictInputs.getLeftFile().getAbsolutePath(), params);
      rightFile.put(conflictInputs.getRightFile().getAbsolutePath(), params);
      mergedFile.put(conflictInputs.getMergedFile().getAbsolutePath(), params);
      // the base file is optional
      if(conflictInputs.getBaseFile() != null)
         baseFile.put(conflictInputs.getBaseFile().getAbsolutePath(), params);
      // Qualified because the encoding parameter shadows the static field of the same name.
      ConflictSolverSettings.encoding.put(encoding, params);
      settings.getLanceurFichiers().start(params, false, numLigne, null, context, attributes);
   }

   public boolean isUtiliserCompareExterne()
   {
      return utiliserCompareExterne;
   }

   public boolean isUseExternalConflictSolver()
   {
      return isUtiliserCompareExterne();
   }

   public void setUtiliserCompareExterne(boolean b)
   {
      utiliserCompareExterne = b;
   }

   @NotNull
   public ExternalFileCompare getLanceurFichiers()
   {
      // Created lazily, so the getter never returns null, even after readSettings has stored null
      // for a missing entry.
      if(lanceurFichiers == null)
         lanceurFichiers = new ExternalFileCompare();

      return lanceurFichiers;
   }

   //--Settings3------------------------------------------------------

   public void writeSettings(@NotNull SettingsWriter writer)
      throws PropertyException
   {
      writer.writeBoolean("useExternalConflictSolver", utiliserCompareExterne);
      // Written through the getter, so a default command object is saved even when none was set.
      writer.writeObject("fileStarter", getLanceurFichiers());
   }

   public void readSettings(@NotNull SettingsReader reader)
      throws PropertyException
   {
      // A missing entry keeps the current flag, which is false on a fresh instance.
      setUtiliserCompareExterne(reader.readBoolean("useExternalConflictSolver", utiliserCompareExterne));
      // A missing entry leaves null here, and getLanceurFichiers later replaces it with a new
      // default.
      lanceurFichiers = (ExternalFileCompare)reader.readObject("fileStarter", null);
   }
}
