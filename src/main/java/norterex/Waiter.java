package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Waits on a monitor the caller holds until it is notified.
 */
public final class Waiter {

	private Waiter() {
	}

	/**
	 * The caller must hold the lock. An interrupt ends the wait and is kept on the thread.
	 */
	public static void await(@NotNull Object lock) {
		try {
			lock.wait();
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
