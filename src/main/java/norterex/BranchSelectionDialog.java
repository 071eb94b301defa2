/*
 * Dialog that lists all roots in a table with name and type columns so the user can pick several.
 * The initial selection is copied and restored on reset. The Select button is enabled only while
 * at least one row is selected, and this is rechecked on every selection change.
 * getSelectedBranches returns a fresh set of the chosen rows.
 */
package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class BranchSelectionDialog extends InstructionDialog {
    private final Set initialSelection;
    private final Set branches;
    private Table table;

    public BranchSelectionDialog(Set branches, Set selection, @NotNull DialogOwner owner) {
        super("Select shown branches", "Select the branch or branches for which to show commits in the graph.", owner);
        this.branches = branches;
        // Copied so that later changes to the caller's set do not alter what reset restores.
        this.initialSelection = new HashSet(selection);
        this.setTitle("Select Shown Branch");
        this.getFocusReturnComponent().setText("Select");
    }

    @Override
    protected @NotNull JComponent buildContent2(@NotNull Container parent) {
        List headers = new ArrayList();
        headers.add(new BranchNameColumn2());
        headers.add(new RootTypeColumn());
        TableModel model = TableModel.create(headers, true);
        model.setItems(GraphRoot.sortRoots(this.branches));
        this.table = Table.create(model);
        this.table.setAutoResizeMode(3);
        this.table.setColumnVisible(0, false);
        this.table.setColumnResizable(1, false);
        // Double-clicking a row acts on the focus-return component, which the constructor labels
        // Select.
        DoubleClickAdapter.addDoubleClickListener(this.table, this.getFocusReturnComponent());
        this.table.getSelectionModel().addListSelectionListener(new DialogSelectionListener(this));
        TableSearch.show(this.table, new BranchLabelProvider(this, model));
        // Sets the initial button state before any selection event fires.
        this.updateButtons();
        JComponent scrollPane = TableScrollPane.createSized(this.table, 5, 9, 150, 400, parent);
        if (scrollPane == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }

        return scrollPane;
    }

    @Override
    protected void resetResult() {
        super.resetResult();
        TableSelection.setItems(this.table, this.initialSelection);
    }

    public Set getSelectedBranches() {
        return new HashSet(TableSelection.getItems(this.table));
    }

    final void updateButtons() {
        // Passes a null message and enables the action only when one or more rows are selected.
        this.setMessage(null, TableSelection.getItems(this.table).size() >= 1);
    }
}
