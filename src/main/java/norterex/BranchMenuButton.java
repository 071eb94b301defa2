/*
 * Branch chooser shown as a combo box that lists All branches, the working-tree branch, the
 * remembered selections and a final entry for other branches. onModelChanged rebuilds the items
 * and picks the one whose root equals the controller's selection, while the updating flag
 * suppresses the events that the rebuild fires. Picking a root applies it through the controller.
 * Picking the last entry defers to DeferredRefresh, which asks computeRoots for a new set and
 * otherwise rebuilds the list.
 */
package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

final class BranchMenuButton extends GraphRootChooser implements FieldListener {
    private ComboBoxField showButton;
    /**
     * True while the items are being replaced, so handleAction ignores selection events fired by
     * the combo itself.
     */
    private boolean updating;

    BranchMenuButton(@NotNull BranchController model, @NotNull WindowState state, @NotNull DialogOwner owner) {
        super(model, state, owner);
    }

    public void handleAction(@NotNull FormField source) {
        Assertions.check(source == this.showButton);
        if (!this.updating) {
            BranchMenuItem menuItem = (BranchMenuItem) this.showButton.getNonNullSelectedItem();
            // Only the other-branches entry has a null checked flag, and it also has a null root.
            if (menuItem.checked == null) {
                Assertions.check(menuItem.selection == null);
                // Runs reselect after the current event has been handled, not inside the combo's
                // listener.
                SwingUtilities.invokeLater(new DeferredRefresh(this));
            } else {
                this.getModel().applySelection((GraphRoot) Assertions.notNull(menuItem.selection));
            }
        }
    }

    @Override
    public JComponent createComponent(Container parent) {
        JComponent formContent = ComponentFactory3.addPanel(parent);
        this.showButton = new ComboBoxField("Show", new BranchMenuModel(this), formContent);
        this.onModelChanged();
        // The listener is added after the first fill, so the initial items do not reach
        // handleAction.
        this.showButton.addListener(this);
        GridBuilder grid = new GridBuilder(formContent);
        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();
        grid.addRow();
        grid.placeNode(this.showButton, 0, 0);
        return formContent;
    }

    @Override
    public void updateSelection(MnemonicAssigner x) {
        this.showButton.addLabelTo(x);
    }

    @Override
    protected void onModelChanged() {
        this.updating = true;

        try {
            List running = new ArrayList();
            BranchMenuItem selection = this.addItem("All branches", GraphRoot.ALL_ROOTS, running, null);
            BranchItem2 current = this.getModel().getSelectedRef();
            if (current != null) {
                selection = this.addItem(current.getLabel() + " (working tree branch)", GraphRoot.ofRoot(current), running, selection);
            }

            Iterator iterator = this.getModel().getAllSelections().iterator();

            while (iterator.hasNext()) {
                GraphRoot v = (GraphRoot) iterator.next();
                selection = this.addItem(v.getLabel(), v, running, selection);
            }

            running.add(new BranchMenuItem(LogStrings.getOtherBranchesLabel(), null, null));
            this.showButton.setItems(running);
            // When no listed root equals the selection, setSelectedItem is not called.
            if (selection != null) {
                this.showButton.setSelectedItem(selection);
            }
        } finally {
            this.updating = false;
        }

    }

    /**
     * Adds an item that is checked when its root equals the controller's selection and returns it
     * as the new match; otherwise returns the earlier match unchanged. If several items match, the
     * last one added wins.
     */
    private BranchMenuItem addItem(String text, GraphRoot selection, List usedBranches, BranchMenuItem challenger) {
        boolean challengerWins = selection.equals(this.getModel().getSelection());
        BranchMenuItem item = new BranchMenuItem(text, challengerWins, selection);
        usedBranches.add(item);
        return challengerWins ? item : challenger;
    }

    /**
     * Asks computeRoots for a new root set, starting from the current roots. A null result means
     * nothing was chosen, and false is returned so that DeferredRefresh rebuilds the list and the
     * combo goes back to the actual selection.
     */
    final boolean reselect() {
        Set robots = this.computeRoots(this.getModel().getSelection().getRoots());
        if (robots == null) {
            return false;
        } else {
            this.getModel().applySelection(GraphRoot.ofRoots(robots));
            return true;
        }
    }
}
