/*
 * Settings page for project-opening options: a check box for reopening the last project, a radio
 * group for how projects open, and a check box for the pushable-commits reminder. createComponent
 * must run before loadSettings or saveSettings, since it creates the three editors those methods
 * read and write. Loading copies GlobalProjectSettings values into the editors, and saving writes
 * their states back.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

public final class ProjectSettingsPage implements PageProvider {

    private RadioGroupEditor openProjectCombo;
    private CheckBoxField lastProjectCheckBox;
    private CheckBoxField reminderCheckBox;

    public String getTitle() {
        return "Project";
    }

    public JComponent createComponent(Container area) {
        JComponent panel = ComponentFactory3.addPanel(area);

        lastProjectCheckBox = new CheckBoxField("Open the last used project on start-up", panel);

        JComponent innerPanel = ComponentFactory3.addPanel(panel);

        // Options map to Boolean.TRUE, Boolean.FALSE and null, so Ask is stored as a null setting
        // and saveSettings casts the value back to a possibly null Boolean.
        openProjectCombo = RadioGroupEditor.createWithColumns("Open Project", new ItemGroup(), innerPanel);
        openProjectCombo.addOption("In new window", Boolean.TRUE);
        openProjectCombo.addOption("In current window", Boolean.FALSE);
        openProjectCombo.addOption("Ask", (Object) null);
        openProjectCombo.layoutVertical();

        reminderCheckBox = new CheckBoxField("Show reminder when closing a project with pushable commits", panel);

        MnemonicAssigner assigner = MnemonicAssigner.create();

        openProjectCombo.addLabelTo(assigner);
        lastProjectCheckBox.apply(assigner);
        reminderCheckBox.apply(assigner);

        // Runs only after every label has been added to the assigner.
        assigner.assignMnemonics();

        GridBuilder grid = new GridBuilder(panel);

        grid.addStretchColumn();

        // One stretching column; rows 0, 2 and 4 hold content, with default spacing entries
        // between them.
        grid.addRow();
        grid.addDefaultRowSpacing();
        grid.addRow();
        grid.addDefaultRowSpacing();
        grid.addRow();

        grid.placeComponentSpanFlags(lastProjectCheckBox.getFieldComponent(), 0, 0, 1, 1, true, true, true, false);
        grid.placeComponent(innerPanel, 2, 0);
        grid.placeComponentSpanFlags(reminderCheckBox.getFieldComponent(), 4, 0, 1, 1, true, true, true, false);
        return panel;
    }

    public void loadSettings(GlobalProjectSettings settings) {
        openProjectCombo.setValue(settings.getOpenProjectInNewWindow());
        lastProjectCheckBox.setSelected(settings.getReopenLastUsedProjectOnStartUp());
        reminderCheckBox.setSelected(settings.getShowWarningUpushedChanges());
    }

    public void saveSettings(GlobalProjectSettings settings) {
        settings.setOpenProjectInNewWindow((Boolean) openProjectCombo.getValue());
        settings.setReopenLastUsedProjectOnStartUp(lastProjectCheckBox.isSelected());
        settings.setShowWarningUpushedChanges(reminderCheckBox.isSelected());
    }
}
