package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Takes the commits a log task's walk delivers into the graph model and the walk state, and has
 * the table updated on the event thread. The walk stops when the task is cancelled or after a
 * batch of commits; the next task continues from the frontier.
 */
final class RowCallback implements Filter {
	/**
	 * Commits one task loads before it leaves the rest to the next one.
	 */
	private static final int BATCH = 1000;

	private final LogTask2 task;
	private int count;
	private boolean publishPending;

	RowCallback(@NotNull LogTask2 task) {
		this.task = task;
	}

	public boolean accept(CommitInfo2 commit) {
		if (this.task.cancelled) {
			this.task.state.setComplete(false);
			return false;
		}
		this.task.model.addNewCommit(commit);
		this.task.state.markResolved(commit);
		schedulePublish();
		if (++this.count >= BATCH) {
			// Not finished: the frontier holds what is left.
			this.task.state.setComplete(false);
			return false;
		}
		return true;
	}

	/**
	 * One publication at a time is queued; it shows the model as it is when it runs.
	 */
	private synchronized void schedulePublish() {
		if (this.publishPending)
			return;
		this.publishPending = true;
		EdtRunner.runLater(new Runnable() {
			public void run() {
				synchronized (RowCallback.this) {
					RowCallback.this.publishPending = false;
				}
				RowCallback.this.task.pendingLog.process();
			}
		});
	}
}
