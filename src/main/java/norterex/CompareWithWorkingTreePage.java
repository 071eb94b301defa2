/*
 * Builds the file comparators page from a SectionPanel and a checkbox for comparing with the
 * working tree even when all changes are staged. It moves both between the page and
 * CompareSettings2. createComponent must run before loadSettings or saveSettings, since the
 * checkbox is created there.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

final class CompareWithWorkingTreePage implements PageProvider {
    private final SectionPanel sectionPanel;
    private CheckBoxField compareCheckBox;

    public CompareWithWorkingTreePage(DialogOwner owner) {
        sectionPanel = new SectionPanel(owner, 400);
    }

    public String getTitle() {
        return FileCompareLabels.getFileComparatorsTitle();
    }

    public JComponent createComponent(Container container) {
        JComponent panel = ComponentFactory3.addPanel(container);
        JComponent sectionComponent = sectionPanel.createComponent(panel);
        compareCheckBox = new CheckBoxField(
                "Compare with working tree, even if all changes are staged", panel);

        GridBuilder layout;
        // The checkbox and the section panel register with one assigner, so all mnemonics on the
        // page are assigned in a single pass.
        MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
        compareCheckBox.apply(mnemonicAssigner);
        sectionPanel.registerMnemonics(mnemonicAssigner);
        mnemonicAssigner.assignMnemonics();
        layout = new GridBuilder(panel);
        layout.addStretchColumn();
        // The section gets the stretch row, so extra height goes to it while the checkbox in row 2
        // keeps its natural height.
        layout.addStretchRow();
        layout.addDefaultRowSpacing();
        layout.addRow();
        layout.placeComponent(sectionComponent, 0, 0);
        layout.placeComponentSpanFlags(compareCheckBox.getFieldComponent(), 2, 0, 1, 1,
                true, true, true, false);

        return panel;
    }

    public void loadSettings(CompareSettings2 data) {
        sectionPanel.loadSettings(data);
        compareCheckBox.setSelected(data.getCompareWithWorkingTree());
    }

    public void saveSettings(CompareSettings2 data) {
        sectionPanel.saveSettings(data);
        data.setCompareWithWorkingTree(compareCheckBox.isSelected());
    }
}
