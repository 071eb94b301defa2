/*
 * Forwards mouse movement over the table to CommitTableMouseHandler.handleMove, which decides
 * whether the hand cursor is shown.
 */
package norterex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class TableMotionListener extends MouseMotionAdapter {

    final CommitTableMouseHandler handler;

    TableMotionListener(CommitTableMouseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        handler.handleMove(event);
    }
}
