/*
 * Settings page for choosing between the built-in and an external conflict solver and for editing
 * the external command. createComponent must run first, because it creates the radios, the command
 * field and the key label that the other methods use. A change to either radio re-runs
 * updateEnabledState, which enables command editing only while builtInRadio is selected. That
 * radio carries the external solver title, and both loadSettings and saveSettings map it to the
 * external-solver flag.
 */
package norterex;

import java.awt.Container;
import java.util.Collections;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

public final class ConflictSolverPanel
   implements PageProvider, FieldListener
{
   /**
    * Holds the left, right and merged file keys only. Base file and encoding are absent, so they
    * appear in neither the key label nor validation.
    */
   private static final Set settingsKeys = CollectionUtil.setOf(ConflictSolverSettings.leftFile, new FieldKey[] {ConflictSolverSettings.rightFile, ConflictSolverSettings.mergedFile});
   /**
    * Taken from the constructor flag. It only decides whether the options popup offers the base
    * file.
    */
   private final boolean showBaseFile;
   private final int index;
   private final DialogOwner context;
   private JComponent externalPanel;
   private RadioEditor externalRadio;
   private RadioEditor builtInRadio;
   private CommandField solverOptions;

   public ConflictSolverPanel(int index, boolean avecFichierBase, @NotNull DialogOwner context)
   {
      this.index = index;
      showBaseFile = avecFichierBase;
      this.context = context;
   }

   public String getTitle()
   {
      return ConflictSolverStrings.getConflictSolverTitle();
   }

   public JComponent createComponent(Container parent)
   {
      JComponent panel = ComponentFactory3.addPanel(parent);

      externalPanel = WrappingLabels.createLabel(FormResources.getLabelForKeys(settingsKeys), UiFonts.getSmallFont(), panel);

      ButtonGroup group = new ButtonGroup();
      // externalRadio is labelled with the built-in title and builtInRadio with the external one.
      // The shared group lets only one of them be selected.
      externalRadio = new RadioEditor(ConflictSolverStrings.getBuiltInSolverTitle(), group, panel);
      builtInRadio = new RadioEditor(ConflictSolverStrings.getExternalSolverTitle(), group, panel);

      solverOptions = new CommandField(Collections.emptySet(), FormResources.getDefaultChoices(), context, panel);
      fillPopupMenu(solverOptions.getOptionsPanel(), showBaseFile);

      externalRadio.addListener(this);
      builtInRadio.addListener(this);

      // Sets the initial enabled state. It reads builtInRadio and changes externalPanel, so it
      // must come after both are created.
      updateEnabledState();

      MnemonicAssigner mnemonics = MnemonicAssigner.create();
      solverOptions.addMnemonics(mnemonics);
      externalRadio.acceptVisitor(mnemonics);
      builtInRadio.acceptVisitor(mnemonics);
      mnemonics.assignMnemonics();

      GridBuilder builder = new GridBuilder(panel);
      builder.addWideConditionalRow();
      builder.addFixedColumn();
      builder.addDefaultColumnSpacing();
      builder.addStretchColumn();

      builder.addRow();
      builder.addDefaultRowPadding();
      builder.addRow();
      builder.addDefaultRowPadding();
      builder.addRow();
      builder.addDefaultRowPadding();
      builder.addRow();
      builder.addDefaultRowPadding();
      builder.addRow();
      builder.addDefaultRowPadding();
      builder.addRow();

      // Six content rows alternate with padding rows. The first placement argument steps through
      // 0, 2, up to 10, so it lands only on content rows.
      builder.placeComponentSpan(WrappingLabels.createWrappedLabel(ConflictSolverStrings.getExternalSolverDescription(), UiFonts.getSystemFont(), index, panel), 0, 0, 1, 4);
      builder.placeComponentSpanFlags(externalRadio.getFieldComponent(), 2, 0, 1, 4, true, true, true, false);
      builder.placeComponentSpanFlags(builtInRadio.getFieldComponent(), 4, 0, 1, 4, true, true, true, false);
      builder.placeComponent(solverOptions.getLabelComponent(), 6, 1);
      builder.placeComponent(solverOptions.getOptionsPanel().getComponent(), 8, 1);
      builder.placeComponent(externalPanel, 10, 3);

      return panel;
   }

   public void handleChange(@NotNull FormField champ)
   {
      if(champ == externalRadio || champ == builtInRadio)
         updateEnabledState();
   }

   public void loadSettings(ConflictSolverSettings settings)
   {
      // A true flag selects builtInRadio, the radio with the external title, and saveSettings
      // reads that same radio back.
      if(settings.isUtiliserCompareExterne())
         builtInRadio.select();
      else
         externalRadio.select();

      solverOptions.loadCommand(settings.getLanceurFichiers());
   }

   public void saveSettings(ConflictSolverSettings settings)
      throws ActionException
   {
      // The command is validated only when the external solver is chosen, but it is saved in both
      // cases, so an unvalidated command is still kept.
      boolean useExternal = builtInRadio.isSelected();
      settings.setUtiliserCompareExterne(useExternal);
      if(useExternal)
         solverOptions.validate(true, settingsKeys);

      solverOptions.saveCommand(settings.getLanceurFichiers());
   }

   private void updateEnabledState()
   {
      boolean enable = builtInRadio.isSelected();
      solverOptions.setOptionsEnabled(enable);
      externalPanel.setEnabled(enable);
   }

   private static void fillPopupMenu(PopupOptionsPanel optionsPanel, boolean showBase)
   {
      JPopupMenu menu = new JPopupMenu();
      PopupMenus.add(menu, ConflictSolverSettings.leftFile.createAction());
      PopupMenus.add(menu, ConflictSolverSettings.rightFile.createAction());
      PopupMenus.add(menu, ConflictSolverSettings.mergedFile.createAction());
      if(showBase)
         PopupMenus.add(menu, ConflictSolverSettings.baseFile.createAction());
      PopupMenus.add(menu, ConflictSolverSettings.encoding.createAction());

      optionsPanel.setPopupMenu(menu);
   }
}
