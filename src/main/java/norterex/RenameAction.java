/*
 * Renames the selected project group or project entry through a NameDialog prefilled with its
 * current name, and is bound to F2. canExecute allows a selected node that holds an entry or a
 * group. execute applies the confirmed name and then reselects the node through
 * ProjectTree.select, which refreshes the tree and notifies the model. For an entry, it also asks
 * the panel to select the renamed project in its model.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

final class RenameAction extends SelectionAction2<SelectionManager> {
    private final ProjectTree tree;
    private final ProjectPanel panel;
    private final DialogOwner context;

    public RenameAction(@NotNull SelectionManager aSelection, @NotNull ProjectTree aTree, @NotNull ProjectPanel aPanel, @NotNull DialogOwner aContext) {
        super(aSelection);
        tree = aTree;
        panel = aPanel;
        context = aContext;
        setTitle(ProjectStrings.getRenameName());
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        aSelection.register(this);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canExecute(@NotNull SelectionManager aSelection) {
        // A missing selection, a valueless placeholder, or the default insertion area all disable
        // renaming.
        ItemTreeNode selected = (ItemTreeNode) aSelection.getSelectedNode();
        if (selected == null) {
            return false;
        }
        ProjectTreeNode value = selected.getValue();
        if (value == null) {
            return false;
        }
        ProjectEntry entry = value.asEntry();
        if (entry != null) {
            return true;
        }
        ProjectGroup group = value.asGroup();
        if (group != null) {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    protected void execute(@NotNull SelectionManager aSelection) {
        ItemTreeNode selected = (ItemTreeNode) Asserts.assertNonNull(aSelection.getSelectedNode());
        // Groups are checked first; if the node is not a group, the entry branch below handles it.
        ProjectGroup group = selected.getValue().asGroup();
        if (group != null) {
            // rename group.
            NameDialog dialog = new NameDialog(group.getName(), "Rename", "Rename group",
                    "Enter the new name of the group.", "Name", "Rename", context);
            // Cancelling leaves the group name unchanged.
            if (!dialog.isConfirmed()) {
                return;
            }
            String newName = dialog.getNewName();

            // save and apply
            group.setName(newName);
            // Reselecting after setName makes the refreshed tree show the new name.
            tree.select(group);
            return;
        }
        ProjectEntry entry = selected.getValue().asEntry();
        if (entry != null) {
            // rename project.
            NameDialog dialog = new NameDialog(entry.getName(), "Rename", "Rename project",
                    "Enter the new name of the project.", "Name", "Rename", context);
            // Cancelling leaves the project name unchanged.
            if (!dialog.isConfirmed()) {
                return;
            }
            String newName = dialog.getNewName();

            // save and apply
            entry.getItem().setName(newName);
            tree.select(entry);
            // selectProject uses the panel's model, which is held only while the panel's setModel
            // call is showing the dialog.
            panel.selectProject(entry.getItem());
            return;
        }
    }
}
