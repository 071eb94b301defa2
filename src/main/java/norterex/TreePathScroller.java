/*
 * Scrolls a tree to a requested path and keeps repainting that path's area every 50 ms until
 * another path is requested or null stops the timer. Requests reach the event thread through
 * ScrollToPathTask, which with TimerTickListener reads and writes this class's package-private
 * fields; repaintPendingPath checks that it runs on the event thread.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TreePathScroller {
    final TreeView tree;
    final Dimension margin;
    final Timer timer;

    TreePath pendingPath;

    public TreePathScroller(@NotNull TreeView tree, Dimension margin) {
        this.margin = margin;
        this.tree = tree;

        timer = new Timer(50, new TimerTickListener(this));
    }

    /**
     * Scrolls to specified path. Passing {@code null} will just remove all the pending scrolls.
     */
    public void scheduleScroll(@Nullable TreePath path) {
        EdtRunner.runOnEdt(
                new ScrollToPathTask(this, path)
        );
    }

    void repaintPendingPath() {
        EdtRunner.checkEdt();
        // Nothing is repainted when the tree reports no bounds for the pending path.
        final Rectangle bounds = tree.getPathBounds(pendingPath);
        if (bounds == null) {
            return;
        }

        tree.repaint(bounds);
    }
}
