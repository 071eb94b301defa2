package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs commands on the application's background queue, waiting ones by priority, and can cancel
 * all it was given. A command runs with no progress display; its progress goes to the log.
 */
final class BackgroundExecutor {
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.background");

	private final Attributes queue;
	private final List waiting = new ArrayList();
	private final List running = new ArrayList();

	BackgroundExecutor(@NotNull Attributes queue) {
		this.queue = queue;
	}

	public void submit(@NotNull AbstractCommand command, @NotNull TaskPriority priority) {
		synchronized (this) {
			Entry entry = new Entry(command, priority);
			// After the waiting entries of the same or higher priority.
			int index = 0;
			while (index < this.waiting.size() && ((Entry) this.waiting.get(index)).priority.compareTo(priority) >= 0)
				index++;
			this.waiting.add(index, entry);
		}
		this.queue.execute(new Runnable() {
			public void run() {
				runNext();
			}
		});
	}

	/**
	 * Cancels the running commands and drops the waiting ones.
	 */
	public synchronized void cancelAll() {
		for (Iterator i = this.running.iterator(); i.hasNext(); )
			((Entry) i.next()).token.setCancelled(true);
		this.waiting.clear();
	}

	private void runNext() {
		Entry entry;
		synchronized (this) {
			if (this.waiting.isEmpty())
				return;
			entry = (Entry) this.waiting.remove(0);
			this.running.add(entry);
		}
		try {
			entry.command.executeWith(new ProgressReporter() {
				public void setStatusText(String text) {
					LOG.debug(text);
				}

				public void setProgress(double fraction) {
				}
			}, entry.token);
		} catch (CommandException e) {
			LOG.error(e.getMessage(), e);
		} finally {
			synchronized (this) {
				this.running.remove(entry);
			}
		}
	}

	private static final class Entry {
		final AbstractCommand command;
		final TaskPriority priority;
		final CancelToken token = new CancelToken();

		Entry(AbstractCommand command, TaskPriority priority) {
			this.command = command;
			this.priority = priority;
		}
	}
}
