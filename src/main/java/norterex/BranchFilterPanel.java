/*
 * Branch chooser that shows the current selection as read-only text beside a Select button that
 * opens the root menu. The label text is rebuilt by onModelChanged, which is also called once
 * while the component is built.
 */
package norterex;

import java.awt.Container;
import java.util.Collections;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class BranchFilterPanel extends GraphRootChooser {
    final RootMenuBuilder rootMenu;
    private ReadOnlyTextField branchLabel;

    BranchFilterPanel(@NotNull BranchController x, @NotNull WindowState y, @NotNull DialogOwner z) {
        super(x, y, z);
        // The menu builder gets the same controller, window state and owner as this chooser.
        this.rootMenu = new RootMenuBuilder(x, y, z);
    }

    @Override
    public JComponent createComponent(Container parent) {
        JComponent formContent = ComponentFactory3.addPanel(parent);
        this.branchLabel = ReadOnlyTextField.create("Showing Branch(es)", formContent);
        Icon icon = Icons.getEditorChooser();
        String text = DialogStrings.withEllipsis("Select");
        AbstractButton button = (new SelectBranchesButton(this, icon, text)).createButton((Container) formContent);
        // The label must exist before this first refresh, because onModelChanged writes to it.
        this.onModelChanged();
        // Three content columns: label, stretching middle, button; the button sits in column 4
        // because spacing columns take 1 and 3.
        GridBuilder grid = new GridBuilder(formContent);
        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();
        grid.addDefaultColumnSpacing();
        grid.addFixedColumn();
        grid.addRow();
        grid.placeNode(this.branchLabel, 0, 0);
        grid.placeComponent(button, 0, 4);
        return formContent;
    }

    @Override
    public void updateSelection(MnemonicAssigner x) {
        this.branchLabel.addLabelTo(x);
    }

    @Override
    protected void onModelChanged() {
        GraphRoot selection = this.getModel().getSelection();
        String text;
        if (selection == GraphRoot.ALL_ROOTS) {
            text = "All branches";
        } else {
            // A null selection is treated as an empty set of roots.
            Set roots = selection != null ? selection.getRoots() : Collections.emptySet();
            BranchItem2 current = this.getModel().getSelectedRef();
            // A single root equal to the working-tree branch gets a special label; any other set
            // is sorted and described by GraphRoot.
            if (current != null && roots.size() == 1 && roots.equals(Collections.singleton(current))) {
                text = current.getLabel() + " (working tree branch)";
            } else {
                text = GraphRoot.describe(GraphRoot.sortRoots(roots));
            }
        }

        this.branchLabel.setText(text);
    }
}
