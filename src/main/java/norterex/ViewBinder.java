package norterex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

/**
 * Runs an action when a row of a tree is double-clicked.
 */
public final class ViewBinder {

    private ViewBinder() {
    }

    public static void bind(@NotNull final TreeView tree, @NotNull final Action3 action) {
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
                    return;
                }
                // Only a double click on a row counts, not one on the empty area below the rows.
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path == null) {
                    return;
                }
                action.refreshState();
                if (action.isEnabled()) {
                    action.execute();
                }
            }
        });
    }
}
