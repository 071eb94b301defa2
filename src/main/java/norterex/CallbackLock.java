package norterex;

/**
 * Marks a callback busy while it runs, so a second run does not start meanwhile. Callers test and
 * mark under the lock's monitor.
 */
public final class CallbackLock {
	private boolean free;

	public CallbackLock(boolean free) {
		this.free = free;
	}

	public synchronized boolean isFree() {
		return this.free;
	}

	public synchronized void markBusy() {
		this.free = false;
	}

	/**
	 * Frees the lock again.
	 */
	public synchronized void reset() {
		this.free = true;
	}
}
