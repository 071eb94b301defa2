/*
 * Single-checkbox form bound to the focus-next-change-after-taking-change flag of
 * SmartEditSettings. createPanel must run before setSettings, getSettings or bindActions, since it
 * creates the checkbox they use.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

public final class OptionsPanel {
    private CheckBoxField panel;

    public void setSettings(SmartEditSettings settings) {
        panel.setSelected(settings.isFocusNextChangeAfterTakingChange());
    }

    public void getSettings(SmartEditSettings settings) {
        settings.setFocusNextChangeAfterTakingChange(panel.isSelected());
    }

    public JComponent createPanel(Container parent) {
        // This local panel is the container returned; the checkbox is kept in the field of the
        // same name.
        JComponent panel = ComponentFactory3.addPanel(parent);
        this.panel = new CheckBoxField(EditorStrings.getFocusNextChangeLabel(), panel);
        GridBuilder grid = new GridBuilder(panel);
        grid.addStretchColumn();
        grid.addRow();
        grid.placeComponent(this.panel.getFieldComponent(), 0, 0);
        return panel;
    }

    public void bindActions(MnemonicAssigner assigner) {
        panel.apply(assigner);
    }
}
