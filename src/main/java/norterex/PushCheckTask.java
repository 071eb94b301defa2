/*
 * A progress task that blocks while the checker's result is still null, waiting on the shared lock
 * until PushCheckRunnable publishes and notifies.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class PushCheckTask implements Event {

	final PushChecker checker;

	PushCheckTask(PushChecker checker) {
		this.checker = checker;
	}

	public void execute(@NotNull ProgressReporter progressReporter,
						@NotNull CancelToken canceller) {
		progressReporter.report("Checking whether 'force' is required.");

		synchronized (checker.lock) {
			if (checker.result == null)
				Waiter.await(checker.lock);
		}
	}

}
