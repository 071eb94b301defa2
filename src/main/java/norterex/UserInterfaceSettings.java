/*
 * Settings page for the user interface: createComponent builds the editors and lays them out, then
 * loadSettings fills them from the settings objects and saveSettings writes them back. Load and
 * save use fields set in createComponent, so it must run first.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

final class UserInterfaceSettings implements PageProvider {

  @Nullable private CheckBoxField nestInTray;
  private BoundedIntegerEditor maxFilesEditor;
  private DateFormatEditor dateFormatEditor;

  public String getTitle() {
    return "User Interface";
  }

  public JComponent createComponent(Container cnt) {
    JComponent component = ComponentFactory3.addPanel(cnt);

    LabeledTextFieldEditor filesAtOnceEditor = new LabeledTextFieldEditor(OpenMessages.getLimitLabel(), OpenMessages.getFilesAtOnceLabel(), component);
    // The files-at-once value is bounded to 1 through 100.
    maxFilesEditor = new BoundedIntegerEditor(filesAtOnceEditor, 1, 100);

    // The tray option is left out, as null, when no system tray is available or on Mac; the code
    // below checks for null.
    nestInTray = !SystemTrayFactory.isAvailable() || Platform.isMac() ? null : new CheckBoxField("Nest in System Tray*", component);

    dateFormatEditor = new DateFormatEditor();
    // The star marks options that take effect only after a restart.
    JComponent dateFormatPanel = dateFormatEditor.buildPanel("*", "*) these options require an application restart to be applied", component);

    MnemonicAssigner mnemonics = MnemonicAssigner.create();

    if (nestInTray != null) nestInTray.apply(mnemonics);
    dateFormatEditor.bindTo(mnemonics);
    filesAtOnceEditor.addLabelTo(mnemonics);

    // Mnemonics are assigned only after every label is registered with the assigner.
    mnemonics.assignMnemonics();

    // Both layouts use three columns: fixed, spacing and stretch. Without the tray box there are
    // three rows with content at indices 0 and 2; with it there are five, the tray box at 2 and
    // the date panel at 4.
    if (nestInTray == null) {
      GridBuilder grid = new GridBuilder(component);
      grid.addFixedColumn();
      grid.addDefaultColumnSpacing();
      grid.addStretchColumn();

      grid.addRow();
      grid.addDefaultRowSpacing();
      grid.addRow();

      grid.placeNode(filesAtOnceEditor, 0, 0);
      grid.placeComponentSpan(dateFormatPanel, 2, 0, 1, 3);
    } else {
      GridBuilder grid = new GridBuilder(component);
      grid.addFixedColumn();
      grid.addDefaultColumnSpacing();
      grid.addStretchColumn();

      grid.addRow();
      grid.addDefaultRowSpacing();
      grid.addRow();
      grid.addDefaultRowSpacing();
      grid.addRow();

      grid.placeNode(filesAtOnceEditor, 0, 0);
      grid.placeComponentSpanFlags(nestInTray.getFieldComponent(), 2, 0, 1, 3, true, true, true, false);
      grid.placeComponentSpan(dateFormatPanel, 4, 0, 1, 3);
    }
    return component;
  }

  public void loadSettings(DateFormatSettings dateFormats, EditorSettings editors, DialogSettings settings) {
    if (nestInTray != null) nestInTray.setSelected(settings.isNestInTrayForRegularStartup());
    maxFilesEditor.setClamped(editors.getMaxOpenFiles());

    dateFormatEditor.setPatterns(dateFormats);
  }

  public void saveSettings(DateFormatSettings dateFormats, EditorSettings editors, DialogSettings settings) throws ActionException {
    // Without the tray box the stored tray setting is left unchanged.
    if (nestInTray != null) settings.setNestInTrayForRegularStartup(nestInTray.isSelected());
    editors.setMaxOpenFiles(maxFilesEditor.getRequiredValue());

    dateFormatEditor.applyPatterns(dateFormats);
  }

}
