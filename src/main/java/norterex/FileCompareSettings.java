package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Settings for comparing with an external tool. */

public final class FileCompareSettings
   implements Settings3
{
   //--Fields------------------------------------------------------------------

   public static final FieldKey leftFile = new FieldKey("leftFile", FileCompareLabels.getLeftFileLabel());
   public static final FieldKey rightFile = new FieldKey("rightFile", FileCompareLabels.getRightFileLabel());
   public static final FieldKey leftEncoding = new FieldKey("leftEncoding", FileCompareLabels.getLeftEncodingLabel());
   public static final FieldKey rightEncoding = new FieldKey("rightEncoding", FileCompareLabels.getRightEncodingLabel());
   public static final FieldKey leftTitle = new FieldKey("leftTitle", FileCompareLabels.getLeftTitleLabel());
   public static final FieldKey rightTitle = new FieldKey("rightTitle", FileCompareLabels.getRightTitleLabel());
   public static final FieldKey file = new FieldKey("file", FileCompareLabels.getFileLabel());

   private String filePattern;
   /**
    * 0 means no external compare, 1 means external compare, 2 means compare by pattern.
    * readSettings keeps the value within 0 to 2.
    */
   private int compareType;
   private ExternalFileCompare externalFileCompare;

   //--Constructor-------------------------------------------------------------

   public FileCompareSettings()
   {
      // The defaults are the pattern "*", which matches every name, and compare type 0.
      filePattern = "*";
      compareType = 0;
   }

   //--Methods-----------------------------------------------------------------

   /** Creates settings that use the specified external compare command.
     *
     * @param commande      default external compare
     * @param compareExterne  use external file compare
     * @return the created settings.
     */
   public static FileCompareSettings create(@NotNull ExternalFileCompare commande, boolean compareExterne)
   {
      FileCompareSettings settings = new FileCompareSettings();
      // The given command object is stored as is, so later edits through these settings change the
      // caller's instance.
      settings.externalFileCompare = commande;
      if(compareExterne)
         settings.setExternalCompare();
      return settings;
   }

   /** Creates an external file compare for the specified files.
     *
     * @param settings      settings to be used with the external tool
     * @param left        left compare file
     * @param leftEncoding  encoding of the left file
     * @param leftTitle   title for the left file
     * @param right       right compare file
     * @param rightEncoding  encoding of the right file
     * @param rightTitle  title for the right file
     * @param attrs     attributes of the background task
     * @param context     context for the background task
     * @return the external compare instance.
     */
   public static ExternalCompareRequest createTwoFileCompare(
      @NotNull FileCompareSettings settings,
      @NotNull File left,
      @NotNull String leftEncoding,
      @NotNull String leftTitle,
      @NotNull File right,
      @NotNull String rightEncoding,
      @NotNull String rightTitle,
      @NotNull Attributes attrs,
      @NotNull DialogOwner context)
   {
      // Fills the six left and right placeholders. The single-file key "file" is not set here.
      ExternalFileCompare commande = settings.getExternalFileCompare();

      Map params = new HashMap();
      FileCompareSettings.leftFile.put(left.getAbsolutePath(), params);
      FileCompareSettings.leftEncoding.put(leftEncoding, params);
      FileCompareSettings.leftTitle.put(leftTitle, params);
      FileCompareSettings.rightFile.put(right.getAbsolutePath(), params);
      FileCompareSettings.rightEncoding.put(rightEncoding, params);
      FileCompareSettings.rightTitle.put(rightTitle, params);

      // The task gets no working directory.
      return new ExternalCompareTask(commande, params, "External File Compare", null, attrs, context);
   }

   /** Creates an external file compare for a single file.
     *
     * @param settings  settings to be used with the external tool
     * @param archive   the file to be compared
     * @param attrs     attributes of the background task
     * @param context   context for the background task
     * @return the external compare instance.
     */
   public static ExternalCompareRequest createSingleFileCompare(@NotNull FileCompareSettings settings, @NotNull File archive, @NotNull Attributes attrs, @NotNull DialogOwner context)
   {
      // Only the "file" placeholder is set. The left and right keys are absent from the
      // parameters.
      ExternalFileCompare commande = settings.getExternalFileCompare();

      Map params = new HashMap();
      file.put(archive.getAbsolutePath(), params);

      return new ExternalCompareTask(commande, params, "External File Compare", null, attrs, context);
   }

   /** Returns the external file compare settings.
     */
   public ExternalFileCompare getExternalFileCompare()
   {
      // Created on first use, so this never returns null, even after readSettings stored null.
      if(externalFileCompare == null)
         externalFileCompare = new ExternalFileCompare();

      return externalFileCompare;
   }

   /** Checks whether compare type 0 (no external compare) is selected.
     */
   public boolean isCompareTypeNone()
   {
      return compareType == 0;
   }

   /** Checks whether the external compare type is selected.
     */
   public boolean isExternalCompare()
   {
      return compareType == 1;
   }

   /** Checks whether the compare-by-pattern type is selected.
     */
   public boolean isCompareByPattern()
   {
      return compareType == 2;
   }
   
   /** Selects compare type 0 (no external compare).
     */
   public void setCompareTypeNone()
   {
      compareType = 0;
   }
   
   /** Selects the external compare type.
     */
   public void setExternalCompare()
   {
      compareType = 1;
   }
   
   /** Selects the compare-by-pattern type.
     */
   public void setCompareByPattern()
   {
      compareType = 2;
   }
   

   /** Returns the comma-separated list of file patterns to be compared.
     */
   public String getFilePattern()
   {
      return filePattern;
   }

   public void setFilePattern(String pattern)
   {
      filePattern = pattern;
   }

   /** Checks whether the specified name matches one of the configured patterns.
     *
     * @param name      file name
     * @return <code>true</code> if it matches.
     */
   public boolean matchesPattern(String name)
   {
      // The pattern list is rebuilt on every call. Only the patterns are case-normalized, and the
      // name is matched as given. For example, "*.java,*.txt" yields two patterns.
      return new CommaPatternList(TextCompare.normalizeCase(filePattern), ',').matches(name);
   }

   //--Settings3-----------------------------------------------------

   public void writeSettings(@NotNull SettingsWriter writer)
      throws PropertyException
   {
      writer.writeString("filePattern", filePattern);
      writer.writeInt("compareType", compareType);
      writer.writeObject("externalFileCompare", getExternalFileCompare());
   }

   public void readSettings(@NotNull SettingsReader reader)
      throws PropertyException
   {
      // The current pattern is the default, so a missing entry keeps "*" on a fresh instance.
      setFilePattern(reader.readString("filePattern", filePattern));

      // -1 marks a missing entry. Any value outside 0 to 2, missing or stored, falls back to the
      // boolean below.
      compareType = reader.readInt("compareType", -1);
      // fall back to the older boolean setting
      if(!IntervalUtil.isInRange(0L, compareType, 2L))
         compareType = reader.readBoolean("useExternalCompare", isExternalCompare()) ? 1 : 0;

      // A missing entry stores null; getExternalFileCompare then creates a fresh instance.
      externalFileCompare = (ExternalFileCompare)reader.readObject("externalFileCompare", null);
   }
}
