/*
 * Forwards table clicks to CommitTableMouseHandler.handleClick and restores any saved cursor
 * whenever the mouse enters the table.
 */
package norterex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TableClickListener extends MouseAdapter {

    final CommitTableMouseHandler handler;

    TableClickListener(CommitTableMouseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        handler.handleClick(event);
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        handler.restoreCursor();
    }
}
