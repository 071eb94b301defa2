/*
 * Holds editor settings: the editor list, a lazily created DirectoryCommand and the maximum number
 * of files to open at once. It saves and restores them through SettingsWriter and SettingsReader
 * under fixed keys. Instances come only from the two factories, since the constructor is private.
 * createInitialized also calls initialize on the editor list, and createDefault does not.
 */
package norterex;

public final class EditorSettings implements Settings3 {
   public static Settings3 createDefault() {
      return new EditorSettings();
   }

   public static EditorSettings createInitialized() {
      EditorSettings settings = new EditorSettings();
      settings.editorList.initialize();
      return settings;
   }

   private final EditorList editorList = new EditorList();
   private DirectoryCommand directoryCommand;
   private int maxOpenFiles = 10;

   private EditorSettings() {
   }

   public EditorList getEditorList() {
      return this.editorList;
   }

   public DirectoryCommand getDirectoryCommand() {
      // Created on first access; readSettings may later replace it with the object the reader
      // returns.
      if (this.directoryCommand == null) {
         this.directoryCommand = new DirectoryCommand();
      }

      return this.directoryCommand;
   }

   /** The editor list, for resetting it to the default editors. */
   public EditorList getDefaults() {
      return this.editorList;
   }

   /** The settings the file tools page edits: the editors and the number of files opened at once. */
   public EditorSettings getFileToolsSettings() {
      return this;
   }

   public DirectoryCommand getDirectoryToolSettings() {
      return this.getDirectoryCommand();
   }

   public Editor findEditor(String ext) {
      return this.editorList.find(ext);
   }

   public int getMaxOpenFiles() {
      return this.maxOpenFiles;
   }

   // kept within 1..100
   public void setMaxOpenFiles(int max) {
      this.maxOpenFiles = IntervalUtil.clamp(1, max, 100);
   }

   public void writeSettings(SettingsWriter out) throws PropertyException {
      if (out == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/EditorSettings", "writeSettings"));
      } else {
         // The three keys here must match those in readSettings, or saved values are lost on the
         // next read.
         out.writeList("editorList", this.editorList.getEditors());
         out.writeObject("directoryCommand", this.getDirectoryCommand());
         out.writeInt("maximumNumberOfFilesToOpenAtOnce", this.maxOpenFiles);
      }
   }

   public void readSettings(SettingsReader in) throws PropertyException {
      if (in == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 0, "norterex/EditorSettings", "readSettings"));
      } else {
         // The reader is handed the editor list's own list from getEditors instead of returning a
         // new one.
         in.readList("editorList", this.editorList.getEditors());
         this.directoryCommand = (DirectoryCommand)in.readObject("directoryCommand", this.getDirectoryCommand());
         // The current value is the fallback, and the result goes through setMaxOpenFiles, so a
         // stored 0 comes back as 1 and 500 as 100.
         this.setMaxOpenFiles(in.readInt("maximumNumberOfFilesToOpenAtOnce", this.maxOpenFiles));
      }
   }
}
