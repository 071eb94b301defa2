/*
 * Installs on a tree a DefaultTreeSelectionModel whose path setters first drop the paths a
 * TreeSelectionFilter rejects, so calls to these setters never select such rows.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Installs a selection model on a tree that keeps out the rows a filter rejects.
 */
public final class TreeSetup {

    private TreeSetup() {
    }

    /**
     * @param selectionMode one of TreeSelectionModel's SINGLE_TREE_SELECTION (1),
     *                      CONTIGUOUS_TREE_SELECTION (2) or DISCONTIGUOUS_TREE_SELECTION (4)
     */
    public static void setSelectionFilter(TreeView tree, int selectionMode, final TreeSelectionFilter filter) {
        DefaultTreeSelectionModel model = new DefaultTreeSelectionModel() {
            @Override
            public void setSelectionPaths(TreePath[] paths) {
                super.setSelectionPaths(filter(paths));
            }

            @Override
            public void addSelectionPaths(TreePath[] paths) {
                super.addSelectionPaths(filter(paths));
            }

            // Null passes through unchanged and null entries are skipped. If the filter rejects
            // every path, an empty array is passed on, so setSelectionPaths then leaves nothing
            // selected.
            private TreePath[] filter(TreePath[] paths) {
                if (paths == null) {
                    return null;
                }
                List<TreePath> accepted = new ArrayList<TreePath>();
                for (TreePath path : paths) {
                    if (path != null && filter.isSelectable(path)) {
                        accepted.add(path);
                    }
                }
                return accepted.toArray(new TreePath[accepted.size()]);
            }
        };
        // The mode is set before the model is installed, so the tree receives it already
        // configured.
        model.setSelectionMode(selectionMode);
        tree.setSelectionModel(model);
    }
}
