/*
 * Deletes the selected projects and project groups after the user confirms. canExecute admits only
 * selections made of groups and of entries that the panel reports as deletable. execute builds the
 * confirm and note texts from the selection, then chooses which node to select afterwards. It
 * removes each node from the parent found through the model's root group, and splices a removed
 * group's children into that group's former position. Finally, ProjectTree.select refreshes the
 * tree, selects the chosen node and notifies the model.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import java.util.List;

import javax.swing.tree.TreeNode;

final class ProjectDeleteAction extends SelectionAction2<SelectionManager> {
    private final ProjectPanel panel;
    private final DialogOwner context;

    public ProjectDeleteAction(@NotNull SelectionManager aSelection, @NotNull ProjectPanel aPanel, @NotNull DialogOwner aContext) {
        super(aSelection);
        panel = aPanel;
        context = aContext;
        setTitle(DialogStrings.getDelete());
        setCategory(DataTable.DEFAULT);
        aSelection.register(this);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean canExecute(@NotNull SelectionManager aSelection) {
        // prevent action on selection of tree nodes other than entries or groups
        List<ItemTreeNode> selected = aSelection.getSelectedNodes();
        // An empty selection disables deletion.
        if (selected.isEmpty()) {
            return false;
        }
        for (ItemTreeNode node : selected) {
            ProjectTreeNode value = node.getValue();
            if (value == null) {
                return false;
            }
            // The default insertion area can never be deleted, and a selection that includes it
            // disables the whole action.
            if (value.asDefaultInsertion() != null) {
                return false;
            }
            ProjectGroup group = value.asGroup();
            if (group != null) {
                // Groups are always deletable; only entries are checked with panel.isDeletable.
                continue;
            }
            ProjectEntry entry = value.asEntry();
            if (entry == null) {
                return false;
            }
            if (!panel.isDeletable(entry.getItem())) {
                return false;
            }
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected void execute(@NotNull SelectionManager aSelection) {
        List<ItemTreeNode> selected = aSelection.getSelectedNodes();

        // confirm
        if (!DialogFacade.confirm("Delete", buildConfirmMessage(selected), buildNoteMessage(selected),
                "Delete", false, context)) {
            return;
        }

        // Parents are looked up in the project model, not in the Swing tree, so the removals act
        // on the model itself.
        ProjectGroup rootGroup = panel.getFocusReturnComponent().getRootGroup();

        // compute new node to select after deletion
        ProjectTreeNode selectedAfter = null;
        // A follow-up node is computed only when a single node is selected; otherwise
        // selectedAfter stays null and null is passed to select.
        if (selected.size() == 1) {
            ItemTreeNode singleNode = selected.get(0);
            // For an entry, the next sibling is chosen: deleting index 2 of 4 children selects
            // index 3, while deleting the last child leaves selectedAfter null.
            if (singleNode.getValue().asEntry() != null) {
                TreeNode parent = singleNode.getParent();
                int index = parent.getIndex(singleNode);
                Asserts.check(index >= 0);
                if (index < parent.getChildCount() - 1) {
                    TreeNode following = parent.getChildAt(index + 1);
                    if (following instanceof ItemTreeNode) {
                        selectedAfter = ((ItemTreeNode) following).getValue();
                    }
                }
            }
            else if (singleNode.getValue().asGroup() != null) {
                // For a group, its first child is chosen, because deletion moves that child up
                // into the group's place.
                if (singleNode.getChildCount() > 0) {
                    TreeNode firstChild = singleNode.getChildAt(0);
                    if (firstChild instanceof ItemTreeNode) {
                        selectedAfter = ((ItemTreeNode) firstChild).getValue();
                    }
                }
            }
        }

        // move children of deleted elements or delete entries
        for (ItemTreeNode node : selected) {
            ProjectTreeNode value = node.getValue();
            Asserts.check(value.asDefaultInsertion() == null, "can't delete insertion node");
            ProjectNodeBase parent = rootGroup.findParentGroup(value);

            // A node with no parent group in the model is skipped.
            if (parent == null) {
                continue;
            }

            ProjectDefaultInsertion insertionPoint = parent.asDefaultInsertion();
            // An entry in the default insertion area is simply removed; the assertNonNull encodes
            // that this area holds only entries.
            if (insertionPoint != null) {
                insertionPoint.removeChild(Asserts.assertNonNull(value.asEntry()));
                continue;
            }

            ProjectGroup group = Asserts.assertNonNull(parent.asGroup());
            List<ProjectTreeNode> siblings = group.getChildren();
            // The index is taken before removal so the group's children can fill its slot. For
            // example, removing a group at index 1 that holds A and B puts A at index 1 and B at
            // index 2, and later siblings shift down.
            int placement = siblings.indexOf(value);
            group.removeChild(value);
            ProjectGroup movedGroup = value.asGroup();
            if (movedGroup == null) {
                continue;
            }
            for (ProjectTreeNode child : movedGroup.getChildren()) {
                group.insertChild(child, placement);
                placement++;
            }
        }

        // Selection runs only after every removal, so the refreshed tree already reflects the
        // final structure.
        panel.getFocusReturnComponent().select(selectedAfter);
    }

    /**
     * Counts entries and groups and keeps the first entry's name for the single-project wording.
     * For example, one project A plus two groups gives "Are you sure to delete project 'A' and the
     * 2 project groups?". Any other kind of node throws, which canExecute rules out.
     */
    private String buildConfirmMessage(List<ItemTreeNode> selected) {
        int projectCount = 0;
        String projectName = null;
        int groupCount = 0;
        for (ItemTreeNode node : selected) {
            ProjectTreeNode value = node.getValue();
            ProjectEntry project = value.asEntry();
            if (project != null) {
                projectCount++;
                if (projectName == null) {
                    projectName = project.getName();
                }
                continue;
            }
            if (value.asGroup() != null) {
                groupCount++;
                continue;
            }
            throw new AssertionFailure("unexpected node " + DebugStrings.describe(value));
        }
        StringBuilder message = new StringBuilder();
        message.append("Are you sure to delete ");
        if (projectCount > 0) {
            if (projectCount == 1) {
                message.append("project '");
                message.append(projectName);
                message.append("'");
            }
            else {
                message.append("the ");
                message.append(projectCount);
                message.append(" projects");
            }
            if (groupCount > 0) {
                message.append(" and ");
            }
        }
        if (groupCount > 0) {
            if (groupCount == 1) {
                message.append("the project group");
            }
            else {
                message.append("the ");
                message.append(groupCount);
                message.append(" project groups");
            }
        }
        message.append("?");
        return message.toString();
    }

    /**
     * Joins up to two fixed sentences with a space: one when any project is selected and one when
     * any group is selected.
     */
    private String buildNoteMessage(List<ItemTreeNode> selected) {
        boolean projectSelected = false;
        boolean groupSelected = false;
        for (ItemTreeNode node : selected) {
            ProjectTreeNode value = node.getValue();
            if (value.asEntry() != null) {
                projectSelected = true;
                continue;
            }
            if (value.asGroup() != null) {
                groupSelected = true;
                continue;
            }
            throw new AssertionFailure("unexpected node " + DebugStrings.describe(value));
        }
        StringBuilder note = new StringBuilder();
        if (projectSelected) {
            note.append("Deleting a project does not delete any file belonging to the project.");
        }
        if (projectSelected && groupSelected) {
            note.append(" ");
        }
        if (groupSelected) {
            note.append("Deleting a project group moves contained projects one level up.");
        }
        return note.toString();
    }
}
