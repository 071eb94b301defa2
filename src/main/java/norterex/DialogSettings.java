/*
 * Stores the state of the program's frames and dialogs: a window state for each one, docking
 * layouts for two frames, settings for six tables, the built-in comparator options and a tray
 * flag. Each field that has a getter starts null and is created by that getter on first call, so
 * those getters never return null. writeSettings and readSettings move every field through the
 * settings writer and reader, under keys equal to the field names. getState, getUiSettings,
 * getChooserMode and getDockingLayout only forward to the matching getters.
 */
package norterex;

public final class DialogSettings implements BoundsProvider, Settings3 {
   /**
    * conflictSolverFrame and indexEditorFrame are WindowSettings; every other frame and dialog
    * field is a WindowState.
    */
   private WindowState compareFrame;
   private WindowSettings conflictSolverFrame;
   private WindowState editFrame;
   private WindowSettings indexEditorFrame;
   /**
    * logFrame has no getter of its own and is reached only through getWindowBounds.
    */
   private WindowState logFrame;
   private WindowState projectFrame;
   private WindowState basicFileSelectorDialog;
   /**
    * Dialog states, each created by its getter on first call; logSelectShowBranchesDialog is
    * reached through getDialogBounds.
    */
   private WindowState branchManagerDialog;
   private WindowState checkoutDialog;
   private WindowState commitDialog;
   private WindowState ignoreFileDialog;
   private WindowState logSelectShowBranchesDialog;
   private WindowState mergeDialog;
   private WindowState pushAdvancedDialog;
   private WindowState projectManagerDialog;
   private WindowState remotesDialog;
   private WindowState welcomeDialog;
   /**
    * Docking layouts of the log frame, reached through getDefaults, and of the project frame, each
    * created on first getter call.
    */
   private LayoutStore logFrameLayouts;
   private LayoutStore projectFrameLayouts;
   private TableUiSettings tagBranchBrowserTable;
   private TableUiSettings branchManagerTable;
   private TableUiSettings branchChooserTable;
   private TableUiSettings tagChooserTable;
   private TableUiSettings branchBrowserTable;
   private TableUiSettings logTableDefaultSettings;
   /**
    * Null until getComparators or readSettings sets it; before that, writeSettings hands null to
    * the writer.
    */
   private BuiltinComparators comparators;
   /**
    * Defaults to true; readSettings gives the current value to the reader as the fallback.
    */
   private boolean nestInTrayForRegularStartup = true;

   /** The Branch Manager's table. */
   public TableUiSettings getBranchManagerTable() {
      if (this.branchManagerTable == null) {
         this.branchManagerTable = new TableUiSettings();
      }
      return this.branchManagerTable;
   }

   /**
    * Of the six table settings, only this one, the Branch Manager's and logTableDefaultSettings
    * have getters here; the others are only read and written.
    */
   public TableUiSettings getBranchChooserTable() {
      if (this.branchChooserTable == null) {
         this.branchChooserTable = new TableUiSettings();
      }

      TableUiSettings settings = this.branchChooserTable;
      if (settings == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return settings;
      }
   }

   /**
    * Returns the logFrame state itself rather than a separate bounds object, creating it on first
    * call.
    */
   public WindowState getWindowBounds() {
      if (this.logFrame == null) {
         this.logFrame = new WindowState();
      }

      WindowState state = this.logFrame;
      // The field was assigned just above, so this check only backs the method's non-null
      // contract.
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Returns the state saved under logSelectShowBranchesDialog, creating it on first call.
    */
   public WindowState getDialogBounds() {
      if (this.logSelectShowBranchesDialog == null) {
         this.logSelectShowBranchesDialog = new WindowState();
      }

      WindowState state = this.logSelectShowBranchesDialog;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Returns the log frame's docking layouts (logFrameLayouts), not the project frame's, creating
    * them on first call.
    */
   public LayoutStore getDefaults() {
      if (this.logFrameLayouts == null) {
         this.logFrameLayouts = new LayoutStore();
      }

      LayoutStore layouts = this.logFrameLayouts;
      if (layouts == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return layouts;
      }
   }

   /**
    * Created on first call and saved under compareFrame.
    */
   public WindowState getCompareFrame() {
      if (this.compareFrame == null) {
         this.compareFrame = new WindowState();
      }

      WindowState state = this.compareFrame;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Created on first call; on load, the field is replaced by whatever WindowSettings.readSettings
    * returns for conflictSolverFrame, not by reader.readObject.
    */
   public WindowSettings getConflictSolverFrame() {
      if (this.conflictSolverFrame == null) {
         this.conflictSolverFrame = new WindowSettings();
      }

      WindowSettings settings = this.conflictSolverFrame;
      if (settings == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return settings;
      }
   }

   /**
    * Created on first call; unlike conflictSolverFrame, it is loaded through reader.readObject
    * with its current value.
    */
   public WindowSettings getIndexEditorFrame() {
      if (this.indexEditorFrame == null) {
         this.indexEditorFrame = new WindowSettings();
      }

      WindowSettings settings = this.indexEditorFrame;
      if (settings == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return settings;
      }
   }

   /**
    * Also returned by getDockingLayout; created on first call.
    */
   public LayoutStore getProjectFrameLayouts() {
      if (this.projectFrameLayouts == null) {
         this.projectFrameLayouts = new LayoutStore();
      }

      LayoutStore layouts = this.projectFrameLayouts;
      if (layouts == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return layouts;
      }
   }

   /**
    * Also returned by getUiSettings; created on first call.
    */
   public TableUiSettings getLogTableDefaultSettings() {
      if (this.logTableDefaultSettings == null) {
         this.logTableDefaultSettings = new TableUiSettings();
      }

      TableUiSettings settings = this.logTableDefaultSettings;
      if (settings == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return settings;
      }
   }

   /**
    * Created on first call and saved under editFrame.
    */
   public WindowState getEditFrame() {
      if (this.editFrame == null) {
         this.editFrame = new WindowState();
      }

      WindowState state = this.editFrame;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Also returned by getState; created on first call, so the project frame's state is never null.
    */
   public WindowState getProjectFrame() {
      if (this.projectFrame == null) {
         this.projectFrame = new WindowState();
      }

      WindowState state = this.projectFrame;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Created on first call and saved under basicFileSelectorDialog.
    */
   public WindowState getBasicFileSelectorDialog() {
      if (this.basicFileSelectorDialog == null) {
         this.basicFileSelectorDialog = new WindowState();
      }

      WindowState state = this.basicFileSelectorDialog;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Created on first call and saved under branchManagerDialog.
    */
   public WindowState getBranchManagerDialog() {
      if (this.branchManagerDialog == null) {
         this.branchManagerDialog = new WindowState();
      }

      WindowState state = this.branchManagerDialog;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Created on first call and saved under checkoutDialog.
    */
   public WindowState getCheckoutDialog() {
      if (this.checkoutDialog == null) {
         this.checkoutDialog = new WindowState();
      }

      WindowState state = this.checkoutDialog;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Created on first call and saved under commitDialog.
    */
   public WindowState getCommitDialog() {
      if (this.commitDialog == null) {
         this.commitDialog = new WindowState();
      }

      WindowState state = this.commitDialog;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Created on first call and saved under ignoreFileDialog.
    */
   public WindowState getIgnoreFileDialog() {
      if (this.ignoreFileDialog == null) {
         this.ignoreFileDialog = new WindowState();
      }

      WindowState state = this.ignoreFileDialog;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Created on first call and saved under mergeDialog.
    */
   public WindowState getMergeDialog() {
      if (this.mergeDialog == null) {
         this.mergeDialog = new WindowState();
      }

      WindowState state = this.mergeDialog;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Created on first call and saved under pushAdvancedDialog.
    */
   public WindowState getPushAdvancedDialog() {
      if (this.pushAdvancedDialog == null) {
         this.pushAdvancedDialog = new WindowState();
      }

      WindowState state = this.pushAdvancedDialog;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Created on first call and saved under projectManagerDialog.
    */
   public WindowState getProjectManagerDialog() {
      if (this.projectManagerDialog == null) {
         this.projectManagerDialog = new WindowState();
      }

      WindowState state = this.projectManagerDialog;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Created on first call and saved under remotesDialog.
    */
   public WindowState getRemotesDialog() {
      if (this.remotesDialog == null) {
         this.remotesDialog = new WindowState();
      }

      WindowState state = this.remotesDialog;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * Also returned by getChooserMode; created on first call.
    */
   public WindowState getWelcomeDialog() {
      if (this.welcomeDialog == null) {
         this.welcomeDialog = new WindowState();
      }

      WindowState state = this.welcomeDialog;
      if (state == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return state;
      }
   }

   /**
    * True unless the setter or loaded settings changed it.
    */
   public boolean isNestInTrayForRegularStartup() {
      return this.nestInTrayForRegularStartup;
   }

   public void setNestInTrayForRegularStartup(boolean nestInTrayForRegularStartup) {
      this.nestInTrayForRegularStartup = nestInTrayForRegularStartup;
   }

   /**
    * Fields go to the writer as they are, so a field whose getter was never called is passed as
    * null. A new field needs a line here and in readSettings with the same key, which by
    * convention is its name.
    */
   public void writeSettings(SettingsWriter writer) throws PropertyException {
      if (writer == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         writer.writeObject("compareFrame", this.compareFrame);
         writer.writeObject("conflictSolverFrame", this.conflictSolverFrame);
         writer.writeObject("editFrame", this.editFrame);
         writer.writeObject("indexEditorFrame", this.indexEditorFrame);
         writer.writeObject("logFrame", this.logFrame);
         writer.writeObject("projectFrame", this.projectFrame);
         writer.writeObject("basicFileSelectorDialog", this.basicFileSelectorDialog);
         writer.writeObject("branchManagerDialog", this.branchManagerDialog);
         writer.writeObject("checkoutDialog", this.checkoutDialog);
         writer.writeObject("commitDialog", this.commitDialog);
         writer.writeObject("ignoreFileDialog", this.ignoreFileDialog);
         writer.writeObject("logSelectShowBranchesDialog", this.logSelectShowBranchesDialog);
         writer.writeObject("mergeDialog", this.mergeDialog);
         writer.writeObject("pushAdvancedDialog", this.pushAdvancedDialog);
         writer.writeObject("projectManagerDialog", this.projectManagerDialog);
         writer.writeObject("remotesDialog", this.remotesDialog);
         writer.writeObject("welcomeDialog", this.welcomeDialog);
         writer.writeObject("logFrameLayouts", this.logFrameLayouts);
         writer.writeObject("projectFrameLayouts", this.projectFrameLayouts);
         writer.writeObject("branchBrowserTable", this.branchBrowserTable);
         writer.writeObject("branchChooserTable", this.branchChooserTable);
         writer.writeObject("branchManagerTable", this.branchManagerTable);
         writer.writeObject("tagBranchBrowserTable", this.tagBranchBrowserTable);
         writer.writeObject("tagChooserTable", this.tagChooserTable);
         writer.writeObject("logTableDefaultSettings", this.logTableDefaultSettings);
         writer.writeObject("comparators", this.comparators);
         writer.writeBoolean("nestInTrayForRegularStartup", this.nestInTrayForRegularStartup);
      }
   }

   /**
    * Reads the same keys in the same order as writeSettings. Each readObject call gets the field's
    * current value next to its key, but conflictSolverFrame comes from WindowSettings.readSettings
    * alone.
    */
   public void readSettings(SettingsReader reader) throws PropertyException {
      if (reader == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // Each cast throws ClassCastException if the stored object under the key has a different
         // type.
         this.compareFrame = (WindowState)reader.readObject("compareFrame", this.compareFrame);
         this.conflictSolverFrame = WindowSettings.readSettings(reader, "conflictSolverFrame");
         this.editFrame = (WindowState)reader.readObject("editFrame", this.editFrame);
         this.indexEditorFrame = (WindowSettings)reader.readObject("indexEditorFrame", this.indexEditorFrame);
         this.logFrame = (WindowState)reader.readObject("logFrame", this.logFrame);
         this.projectFrame = (WindowState)reader.readObject("projectFrame", this.projectFrame);
         this.basicFileSelectorDialog = (WindowState)reader.readObject("basicFileSelectorDialog", this.basicFileSelectorDialog);
         this.branchManagerDialog = (WindowState)reader.readObject("branchManagerDialog", this.branchManagerDialog);
         this.checkoutDialog = (WindowState)reader.readObject("checkoutDialog", this.checkoutDialog);
         this.commitDialog = (WindowState)reader.readObject("commitDialog", this.commitDialog);
         this.ignoreFileDialog = (WindowState)reader.readObject("ignoreFileDialog", this.ignoreFileDialog);
         this.logSelectShowBranchesDialog = (WindowState)reader.readObject("logSelectShowBranchesDialog", this.logSelectShowBranchesDialog);
         this.mergeDialog = (WindowState)reader.readObject("mergeDialog", this.mergeDialog);
         this.pushAdvancedDialog = (WindowState)reader.readObject("pushAdvancedDialog", this.pushAdvancedDialog);
         this.projectManagerDialog = (WindowState)reader.readObject("projectManagerDialog", this.projectManagerDialog);
         this.remotesDialog = (WindowState)reader.readObject("remotesDialog", this.remotesDialog);
         this.welcomeDialog = (WindowState)reader.readObject("welcomeDialog", this.welcomeDialog);
         this.logFrameLayouts = (LayoutStore)reader.readObject("logFrameLayouts", this.logFrameLayouts);
         this.projectFrameLayouts = (LayoutStore)reader.readObject("projectFrameLayouts", this.projectFrameLayouts);
         this.branchBrowserTable = (TableUiSettings)reader.readObject("branchBrowserTable", this.branchBrowserTable);
         this.branchChooserTable = (TableUiSettings)reader.readObject("branchChooserTable", this.branchChooserTable);
         this.branchManagerTable = (TableUiSettings)reader.readObject("branchManagerTable", this.branchManagerTable);
         this.tagBranchBrowserTable = (TableUiSettings)reader.readObject("tagBranchBrowserTable", this.tagBranchBrowserTable);
         this.tagChooserTable = (TableUiSettings)reader.readObject("tagChooserTable", this.tagChooserTable);
         this.logTableDefaultSettings = (TableUiSettings)reader.readObject("logTableDefaultSettings", this.logTableDefaultSettings);
         this.comparators = (BuiltinComparators)reader.readObject("comparators", this.comparators);
         this.nestInTrayForRegularStartup = reader.readBoolean("nestInTrayForRegularStartup", this.nestInTrayForRegularStartup);
      }
   }

   /**
    * The bounds of the project window.
    */
   public WindowState getState() {
      return getProjectFrame();
   }

   /**
    * The default settings of the log window's commit table.
    */
   public TableUiSettings getUiSettings() {
      return getLogTableDefaultSettings();
   }

   /**
    * The bounds of the project chooser shown at start (the welcome dialog).
    */
   public WindowState getChooserMode() {
      return getWelcomeDialog();
   }

   /**
    * The docking layouts of the project window.
    */
   public LayoutStore getDockingLayout() {
      return getProjectFrameLayouts();
   }

   /**
    * The options of the built-in comparison, created on first use.
    */
   public BuiltinComparators getComparators() {
      if (this.comparators == null) {
         this.comparators = new BuiltinComparators();
      }
      return this.comparators;
   }
}
