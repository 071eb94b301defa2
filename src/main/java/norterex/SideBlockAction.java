package norterex;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the other pane of a two-way compare in step when one pane scrolls: the other pane shows
 * the line that matches this pane's top line, block by block, at the same height.
 */
public final class SideBlockAction implements ChangeListener {

	@NotNull
	private final DiffPanel panel;
	@NotNull
	private final SearchPane pane;
	private boolean syncing;

	public SideBlockAction(@NotNull DiffPanel panel, @NotNull SearchPane pane) {
		this.panel = panel;
		this.pane = pane;
		pane.getScrollPane().getViewport().addChangeListener(this);
	}

	/** Whether this side is moving the other one right now. */
	boolean isSyncing() {
		return syncing;
	}

	public void stateChanged(ChangeEvent e) {
		SideBlockAction left = panel.getLeftSide();
		SideBlockAction right = panel.getRightSide();
		// The other side's own scrolling is not echoed back; both sides exist once the panel is built.
		if (left == null || right == null || left.isSyncing() || right.isSyncing()) {
			return;
		}
		syncing = true;
		try {
			syncOther();
		} finally {
			syncing = false;
		}
		panel.getScrollSync().repaint();
	}

	private void syncOther() {
		SearchPane other = pane == panel.getLeftPane() ? panel.getRightPane() : panel.getLeftPane();
		JViewport viewport = pane.getScrollPane().getViewport();
		JViewport otherViewport = other.getScrollPane().getViewport();
		int y = viewport.getViewPosition().y;
		int line = pane.lineIndexAtY(y);
		int within = y - pane.lineTop(line);
		int otherLine = panel.getDiffModel().matchingLine(pane, line);
		int otherY = Math.max(0, other.lineTop(Math.max(0, otherLine)) + within);
		Rectangle bounds = otherViewport.getView().getBounds();
		int maxY = Math.max(0, bounds.height - otherViewport.getExtentSize().height);
		Point position = otherViewport.getViewPosition();
		otherViewport.setViewPosition(new Point(position.x, Math.min(otherY, maxY)));
	}
}
