package norterex;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a project group: after the selected entry, into the selected group, or at the end of the
 * tree. Insert triggers it.
 */
final class AddProjectAction extends SelectionAction2<SelectionManager> {
    private final ProjectTree tree;
    private final DialogOwner context;

    public AddProjectAction(@NotNull SelectionManager aSelection, @NotNull ProjectTree aTree, @NotNull DialogOwner aContext) {
        super(aSelection);
        tree = aTree;
        context = aContext;
        setTitle("Add Group");
        setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        aSelection.register(this);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canExecute(@NotNull SelectionManager aSelection) {
        // Groups can be added at most one at a time, next to a single selected node or at the end.
        return aSelection.getSelectedNodes().size() <= 1;
    }

    /** {@inheritDoc} */
    @Override
    protected void execute(@NotNull SelectionManager aSelection) {
        NameDialog dialog = new NameDialog("", "Add", "Add group",
                "Enter the name of the new group.", "Name", "Add", context);
        if (!dialog.isConfirmed()) {
            return;
        }
        ProjectGroup group = ProjectGroup.ofName(dialog.getNewName());
        ProjectGroup rootGroup = tree.getRootGroup();

        ItemTreeNode selected = aSelection.getSelectedNode();
        ProjectTreeNode value = selected != null ? selected.getValue() : null;
        ProjectGroup selectedGroup = value != null ? value.asGroup() : null;
        if (selectedGroup != null) {
            selectedGroup.addChild(group);
        }
        else if (value != null && value.asEntry() != null && rootGroup.findParentGroup(value) instanceof ProjectGroup) {
            // Next to the selected project, in its group.
            ProjectGroup parent = (ProjectGroup) rootGroup.findParentGroup(value);
            List siblings = parent.getChildren();
            parent.insertChild(group, siblings.indexOf(value) + 1);
        }
        else {
            rootGroup.addChild(group);
        }
        tree.select(group);
    }
}
