/*
 * Settings page titled "Commit" whose two checkboxes edit a StatusFilter's flags for suggesting
 * removal of missing files and addition of untracked files. createComponent must run before the
 * show, read, load or save methods, because the checkboxes are created there. loadSettings and
 * saveSettings simply delegate to showOptions and readOptions.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

public final class CommitOptionsPanel implements PageProvider {
    
    private CheckBoxField missingCheckbox;
    private CheckBoxField untrackedCheckbox;

    public String getTitle() {
        return "Commit";
    }

    public JComponent createComponent(Container parent) {
        JComponent component = ComponentFactory3.addPanel(parent);
        this.missingCheckbox = new CheckBoxField("Remove missing files", component);
        this.untrackedCheckbox = new CheckBoxField("Add untracked files", component);
        // Both checkboxes register with the assigner before assignMnemonics runs, so letters are
        // chosen across both together.
        MnemonicAssigner mnemonics = MnemonicAssigner.create();
        this.missingCheckbox.apply(mnemonics);
        this.untrackedCheckbox.apply(mnemonics);
        mnemonics.assignMnemonics();
        // Three columns (fixed, spacing, stretch) and three rows (row, padding, row) are declared
        // before any placement indexes into them.
        GridBuilder grid = new GridBuilder(component);
        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();
        grid.addRow();
        grid.addDefaultRowPadding();
        grid.addRow();
        grid.placeComponent(LabelField.create("Suggest to", component), 0, 0);
        grid.placeComponentSpanFlags(this.untrackedCheckbox.getFieldComponent(), 0, 2, 1, 1, true, true, true, false);
        grid.placeComponentSpanFlags(this.missingCheckbox.getFieldComponent(), 2, 2, 1, 1, true, true, true, false);
        return component;
    }

    public void showOptions(StatusFilter statusFilter) {
        this.missingCheckbox.setSelected(statusFilter.getShowMissing());
        this.untrackedCheckbox.setSelected(statusFilter.getShowUntracked());
    }

    public void readOptions(StatusFilter statusFilter) {
        statusFilter.setShowMissing(this.missingCheckbox.isSelected());
        statusFilter.setShowUntracked(this.untrackedCheckbox.isSelected());
    }

    public void loadSettings(StatusFilter statusFilter) {
        showOptions(statusFilter);
    }

    public void saveSettings(StatusFilter statusFilter) {
        readOptions(statusFilter);
    }
}
