/*
 * Allows a tree row to be selected only when its node carries a value, so valueless placeholder
 * rows cannot be selected.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import javax.swing.tree.TreePath;

class ProjectSelectionFilter implements TreeSelectionFilter {
    final ProjectTree owner;

    ProjectSelectionFilter(ProjectTree owner) {
        this.owner = owner;
    }

    @Override
    public boolean isSelectable(@NotNull TreePath aPath) {
        return ((ItemTreeNode) aPath.getLastPathComponent()).getValue() != null;
    }
}
