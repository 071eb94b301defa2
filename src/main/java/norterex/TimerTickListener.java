/*
 * Timer listener that repaints the scroller's pending tree path on each tick of the 50 ms timer
 * TreePathScroller creates.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerTickListener implements ActionListener {
    final TreePathScroller owner;

    TimerTickListener(TreePathScroller treePathScroller) {
        this.owner = treePathScroller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.repaintPendingPath();
    }
}
