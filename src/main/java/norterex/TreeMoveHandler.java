/*
 * Drag-and-drop handler for the project tree, moving a ProjectTreeNode within the ProjectGroup
 * hierarchy held by the ProjectTree. canDrop decides from the value at the dragged path and its
 * holder whether a drop is allowed. move detaches the value from its current holder, inserts it
 * into a group or at the front of a default insertion, and selects it in the model. enableMoves
 * and disableMoves set the model's pending flag and refresh, and importItems does nothing.
 */
package norterex;

import java.util.List;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

class TreeMoveHandler implements TreeDropHandler {
    final ProjectTree model;

    TreeMoveHandler(ProjectTree model) {
        this.model = model;
    }

    public boolean isRootNode(@NotNull TreePath node) {
        // A node with a null value counts as root.
        return ((ItemTreeNode) node.getLastPathComponent()).getValue() == null;
    }

    /**
     * There are three cases by the value at droppedPath. A null value must come with index -1 and
     * is allowed only when its parent holds a group. A default insertion at index 0 is allowed
     * only when the node at parentPath holds an entry. Anything else is allowed unless its parent
     * holds a default insertion.
     */
    public boolean canDrop(@NotNull TreePath droppedPath, @NotNull TreePath parentPath, int index) {
        ProjectTreeNode value = ((ItemTreeNode) droppedPath.getLastPathComponent()).getValue();
        TreePath grandPath = droppedPath.getParentPath();
        Assertions.notNull(grandPath);
        ItemTreeNode grandNode = (ItemTreeNode) grandPath.getLastPathComponent();
        ProjectTreeNode grandValue = grandNode.getValue();
        Assertions.notNull(grandValue);
        if (value == null) {
            Assertions.isTrue(index == -1);
            return grandValue.asGroup() != null;
        } else if (value.asDefaultInsertion() != null && index == 0) {
            ItemTreeNode parentNode = (ItemTreeNode) parentPath.getLastPathComponent();
            return parentNode.getValue().asEntry() != null;
        } else {
            return grandValue.asDefaultInsertion() == null;
        }
    }

    /**
     * The index chooses the spot. Below 0, the value goes before the target in the target's group,
     * or at the end of the parent node's group when the target has no value. Above 0, it goes
     * right after the target. At 0 it is appended to the target group, except that a default
     * insertion target puts the value, which must be an entry, first. For a target at position 2
     * of its group, index 1 gives 3 and index -1 gives 2.
     */
    public void move(@NotNull TreePath sourcePath, @NotNull TreePath targetPath, int index) {
        ItemTreeNode sourceNode = (ItemTreeNode) sourcePath.getLastPathComponent();
        ItemTreeNode targetNode = (ItemTreeNode) targetPath.getLastPathComponent();
        ProjectGroup targetValue;
        int targetIndex;
        ProjectGroup rootGroup = this.model.getRootGroup();
        ProjectTreeNode value = Assertions.notNull(sourceNode.getValue());
        // Removal happens before any target index is computed, so the indexOf lookups below use
        // lists that no longer contain the moved value.
        removeFromGroup(value, rootGroup);
        ProjectTreeNode targetValue2 = targetNode.getValue();
        if (targetValue2 == null || targetValue2.asDefaultInsertion() == null || index != 0) {
            if (index < 0) {
                if (targetValue2 != null) {
                    ProjectGroup targetGroup = Assertions.notNull(Assertions.notNull(rootGroup.findParentGroup(targetValue2)).asGroup());
                    targetIndex = targetGroup.getChildren().indexOf(targetValue2);
                    targetValue = targetGroup;
                } else {
                    ProjectGroup targetGroup2 = ((ItemTreeNode) targetNode.getParent()).getValue().asGroup();
                    if (targetGroup2 == null) {
                        throw new AssertionFailure("Parent node expected to be a group.");
                    }
                    targetIndex = targetGroup2.getChildren().size();
                    targetValue = targetGroup2;
                }
            } else if (index > 0) {
                Assertions.notNull(targetValue2);
                ProjectGroup targetGroup3 = Assertions.notNull(Assertions.notNull(rootGroup.findParentGroup(targetValue2)).asGroup());
                targetIndex = targetGroup3.getChildren().indexOf(targetValue2) + 1;
                targetValue = targetGroup3;
            } else {
                ProjectGroup targetGroup4 = Assertions.notNull(targetValue2).asGroup();
                if (targetGroup4 == null) {
                    throw new AssertionFailure("Group expected: " + ComponentDebug.describe(targetValue2));
                }
                targetIndex = targetGroup4.getChildren().size();
                targetValue = targetGroup4;
            }
            targetValue.insertChild(value, targetIndex);
        } else {
            ProjectEntry entry = Assertions.notNull(value.asEntry());
            Assertions.notNull(targetValue2.asDefaultInsertion()).insert(entry, 0);
        }
        this.model.select(value);
    }

    public void importItems(@NotNull List droppedItems, @NotNull TreePath parentPath, int index) {
    }

    public void enableMoves() {
        this.model.pending = true;
        this.model.refresh();
    }

    public void disableMoves() {
        this.model.pending = false;
        this.model.refresh();
    }

    /**
     * The holder of the node must be a default insertion, which holds only entries, or a
     * group; any other holder fails an assertion.
     */
    private void removeFromGroup(ProjectTreeNode node, ProjectGroup rootGroup) {
        // findParentGroup must locate a holder; a node not found under the root fails the
        // assertion.
        ProjectNodeBase parent = (ProjectNodeBase) Assertions.notNull(rootGroup.findParentGroup(node));
        ProjectDefaultInsertion defaultInsertion = parent.asDefaultInsertion();
        if (defaultInsertion != null) {
            defaultInsertion.removeChild(Assertions.notNull(node.asEntry()));
        } else {
            Assertions.notNull(parent.asGroup()).removeChild(node);
        }
    }
}
