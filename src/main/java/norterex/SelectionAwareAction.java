package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Closes the windows a project window opened for its project (log, compare and other sub
 * frames) when the project is left.
 */
final class SelectionAwareAction {
	private final MainFrame frame;

	SelectionAwareAction(@NotNull MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Asks each sub frame to close as the user would; true when all are closed, false when one
	 * stayed open because its closing was cancelled.
	 */
	boolean closeSubFrames() {
		EdtRunner.checkOnEdt();
		final List subFrames = new ArrayList(frame.getFrameGroup().getSubFrames());
		boolean allClosed = true;
		for (Iterator it = subFrames.iterator(); it.hasNext();) {
			final ManagedFrame subFrame = (ManagedFrame) it.next();
			if (!subFrame.getFrame().isDisplayable()) {
				continue;
			}
			subFrame.postClosingEvent();
			if (subFrame.getFrame().isDisplayable()) {
				allClosed = false;
			}
		}
		return allClosed;
	}
}
