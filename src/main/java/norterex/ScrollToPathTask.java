/*
 * Runs on the event thread to replace the scroller's pending path. The old path is repainted
 * before being cleared, since repaintPendingPath reads that field; a null path then stops the
 * timer, otherwise the path is scrolled into view and becomes pending with the timer running.
 */
package norterex;

import java.awt.Rectangle;

import javax.swing.tree.TreePath;

class ScrollToPathTask implements Runnable {
    final TreePath path;
    final TreePathScroller owner;

    ScrollToPathTask(TreePathScroller treePathScroller, TreePath path) {
        this.owner = treePathScroller;
        this.path = path;
    }

    @Override
    public void run() {
        owner.repaintPendingPath();
        owner.pendingPath = null;

        if (path == null) {
            owner.timer.stop();
            return;
        }

        if (owner.margin != null) {
            final Rectangle bounds = owner.tree.getPathBounds(path);
            if (bounds != null) {
                // Margin pads every side; e.g. margin 10 by 5 turns 100 by 20 bounds into 120 by
                // 30.
                bounds.grow(owner.margin.width, owner.margin.height);
                owner.tree.scrollRectToVisible(bounds);
            }
        }

        owner.pendingPath = path;
        owner.timer.start();
    }
}
