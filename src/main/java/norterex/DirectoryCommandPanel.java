/*
 * Settings page for the command that opens a directory. A checkbox turns the custom command on,
 * and a command field edits it using a directory-path key. createComponent must run before
 * loadSettings or saveSettings, since those use the fields it creates. A null command stands for
 * the checkbox being off: loadSettings reads it that way and saveSettings writes it that way.
 */
package norterex;

import java.awt.Container;
import java.util.Collections;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

public final class DirectoryCommandPanel
   implements PageProvider, FieldListener
{
   /**
    * The only key, used both for the help label and for validating the command.
    */
   private static final Set pathKeys = Collections.singleton(DirectoryCommand.directoryPath);

   private final DialogOwner context;
   private JComponent pathPanel;
   private CheckBoxField commandField;
   private CommandField commandOptions;

   public DirectoryCommandPanel(@NotNull DialogOwner context)
   {
      this.context = context;
   }

   public String getTitle()
   {
      return "Directory Command";
   }

   public JComponent createComponent(Container container)
   {
      JComponent panel = ComponentFactory3.addPanel(container);

      commandField = new CheckBoxField("Use following command to open a directory", panel);
      commandOptions = new CommandField(Collections.emptySet(), FormResources.getDefaultChoices(), context, panel);
      fillPopupMenu(commandOptions.getOptionsPanel());
      pathPanel = WrappingLabels.createLabel(FormResources.getLabelForKeys(pathKeys), UiFonts.getSmallFont(), panel);

      commandField.addListener(this);

      MnemonicAssigner mnemonics = MnemonicAssigner.create();
      commandField.apply(mnemonics);
      commandOptions.addMnemonics(mnemonics);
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
      builder.placeComponentSpanFlags(commandField.getFieldComponent(), 0, 0, 1, 4, true, true, true, false);
      builder.placeComponent(commandOptions.getLabelComponent(), 2, 1);
      builder.placeComponent(commandOptions.getOptionsPanel().getComponent(), 4, 1);
      builder.placeComponent(pathPanel, 6, 3);

      return panel;
   }

   public void handleChange(@NotNull FormField champ)
   {
      if(champ == commandField)
      {
         updateEnabledState();
      }
   }

   public void loadSettings(DirectoryCommand settings)
   {
      // A command is loaded into the editor only when it is not null. Without one, the editor is
      // not reloaded but is disabled.
      if(settings.getFileStarter().getCommand() != null)
      {
         commandField.setSelected(true);
         commandOptions.loadCommand(settings.getFileStarter());
      }
      else
      {
         commandField.setSelected(false);
      }
      // Called here so the enabled state follows what was just loaded, without relying on the
      // listener.
      updateEnabledState();
   }

   public void saveSettings(DirectoryCommand settings)
      throws ActionException
   {
      // Validation runs only for an enabled command. A disabled one is stored as a null command,
      // which loadSettings reads back as unchecked.
      if(commandField.isSelected())
      {
         commandOptions.validate(true, pathKeys);
         commandOptions.saveCommand(settings.getFileStarter());
      }
      else
         settings.getFileStarter().setCommand(null);
   }

   private void updateEnabledState()
   {
      boolean enabled = commandField.isSelected();

      commandOptions.setOptionsEnabled(enabled);
      pathPanel.setEnabled(enabled);
   }

   private void fillPopupMenu(PopupOptionsPanel optionsPanel)
   {
      JPopupMenu menu = new JPopupMenu();
      PopupMenus.add(menu, DirectoryCommand.directoryPath.createAction());
      optionsPanel.setPopupMenu(menu);
   }
}
