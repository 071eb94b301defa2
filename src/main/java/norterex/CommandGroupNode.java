/*
 * Tree node for one command run. It shows a spinner while running, then a failure, warning or
 * success icon, and its label is the host value plus an optional status. addCommand queues output
 * lines under the node's lock, and scheduleFlush or finished later has NodeFlushTask turn them
 * into child nodes on the EDT. finish may be called only once: it marks the node done, hands off
 * the scroller made by startLoading, and queues NodeFinishTask to refresh the tree and reschedule
 * the RootNode loader.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.TreeModelEvent;

public final class CommandGroupNode extends TreeNodeWithIcon {

	/**
	 * Status icons are centred on a canvas the size of the blank spinner icon, so the icon keeps
	 * its size when the spinner is replaced.
	 */
	private static final Icon failedIcon;
	private static final Icon warnedIcon;
	private static final Icon doneIcon;

	static {
		failedIcon = overlayIcon(IconRegistry.getOutputFailureIcon());
		warnedIcon = overlayIcon(IconRegistry.getOutputWarningIcon());
		doneIcon = overlayIcon(IconRegistry.getOutputSuccessIcon());
	}

	/**
	 * Guarded by this node's lock; addCommand fills it and takePendingItems drains it.
	 */
	private final List pendingItems = new ArrayList();
	private final NamedValue host;
	private String status;

	/**
	 * Package-private because NodeFinishTask reads them; warned is set by addCommand for stale
	 * lines, failed by finish.
	 */
	boolean failed;
	boolean warned;

	/**
	 * Set only by finish, which asserts it was still false, so a second finish call fails the
	 * check.
	 */
	private boolean finished;
	/**
	 * Created by startLoading, then taken and cleared inside finish's lock so that only one caller
	 * receives it.
	 */
	private TreePathScroller resultHandle;

	public CommandGroupNode(NamedValue host) {
		this.host = host;
	}

	@Override
	public synchronized Icon getIcon() {
		// The pending check comes first, so a running node shows the spinner even when already
		// warned; failure takes precedence over warning.
		if (!finished) {
			return SpinnerIcons.currentFrame();
		} else if (failed) {
			return failedIcon;
		} else if (warned) {
			return warnedIcon;
		} else {
			return doneIcon;
		}
	}

	@Override
	public synchronized String getLabel() {
		StringBuilder sb = new StringBuilder();

		sb.append(host.getValue());

		// For example, host value "origin" with status "done" gives "origin: done"; with a null
		// status the label is just "origin".
		if (status != null) {
			sb.append(": ");
			sb.append(status);
		}

		return sb.toString();
	}

	public synchronized boolean isPending() {
		return !finished;
	}

	public boolean isRunning() {
		return isPending();
	}

	/**
	 * Called after new output lines were added; they are shown with the next flush.
	 */
	public void finished() {
		scheduleFlush();
	}

	public void setStatus(String status) {
		synchronized (this) {
			this.status = status;
		}
	}

	/**
	 * Copying and clearing under the same lock returns each queued item exactly once, even with
	 * concurrent addCommand calls.
	 */
	public synchronized List takePendingItems() {
		List items = new ArrayList(pendingItems);

		pendingItems.clear();

		return items;
	}

	/**
	 * Not synchronized itself; NodeFlusher calls it while holding this node's lock.
	 */
	public void addItem(NamedFlag item) {
		// Keeps at most 100 children: the oldest ones are replaced by a leading ellipsis node.
		if (getChildCount() > 100) {
			if (!(getChildAt(0) instanceof EllipsisNode)) {
				insertChild(0, new EllipsisNode());
			}

			// Trace: with 101 children, an ellipsis is inserted at index 0 (102), children at
			// index 1 are removed down to 100, and the new leaf makes 101; later calls remove one
			// and add one, so the count stays at 101 including the ellipsis.
			do {
				removeChild((TreeNodeBase) getChildAt(1));
			} while (getChildCount() > 100);
		}

		insertChild(getChildCount(), new CommandLeafNode(item));
	}

	public void finish(String status, boolean withError) {
		TreePathScroller handle;

		synchronized (this) {
			Assertions.check(!finished);

			if (status != null) {
				// Newlines become spaces so the status keeps the tree label on one line.
				this.status = status.replace('\n', ' ');
			}

			// Or-assignment, so a run that has already failed is never reset to success.
			this.failed |= withError;

			finished = true;
			handle = resultHandle;
			resultHandle = null;
		}

		// The scroll is scheduled outside the lock, using the handle captured inside it.
		if (handle != null) {
			handle.scheduleScroll(null);
		}

		// Icon and label changes reach the tree only through this EDT task.
		EdtRunner.runLater(new NodeFinishTask(this));
	}

	public void scheduleFlush() {
		EdtRunner.runLater(new NodeFlushTask(this));
	}

	/**
	 * Must run on the EDT; for an already finished node no scroller is created.
	 */
	public void startLoading() {
		EdtRunner.checkEdt();

		synchronized (this) {
			if (finished) {
				return;
			}

			TreeHost h = getTree();
			// This assert is checked only when assertions are enabled; otherwise a node that is
			// not in a tree fails at getView.
			assert h != null;

			TreeView component = h.getView();

			resultHandle = new TreePathScroller(component, null);
			resultHandle.scheduleScroll(getPath());
		}
	}

	public synchronized void addCommand(String command, boolean stale) {
		// Any stale line turns the whole group into a warning, and the flag is never cleared.
		warned |= stale;

		pendingItems.add(new NamedFlag(command, stale));
	}

	/**
	 * EDT only: fires a node-changed event for this node's path and, when the parent is the
	 * RootNode, schedules its loader action again.
	 */
	final void notifyTreeChanged() {
		EdtRunner.checkEdt();

		TreeHost tree = Assertions.notNull(getTree());

		tree.fireTreeNodesChanged(new TreeModelEvent(tree.getView(), getPath()));

		TreeParent parent = getParent();
		if (parent instanceof RootNode) {
			((RootNode) parent).scheduleLoad();
		}
	}

	/**
	 * Centres the icon using integer division; for example, a 12x12 icon on a 16x16 blank canvas
	 * goes at (2, 2), and odd differences round down.
	 */
	private static Icon overlayIcon(Icon baseIcon) {
		Icon blank = SpinnerIcons.getBlankIcon();

		int width = blank.getIconWidth();
		int height = blank.getIconHeight();

		IconLayout layout = new IconLayout(width, height);
		IconHolder holder = layout.getHolder();

		holder.add(baseIcon);

		holder.setPosition(
			(width - baseIcon.getIconWidth()) / 2,
			(height - baseIcon.getIconHeight()) / 2
		);

		return layout;
	}
}
