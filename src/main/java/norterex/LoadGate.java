package norterex;

/**
 * The gate a log task passes before it opens the repository. enter waits until the gate is open;
 * signal opens it and wakes a waiting task (which then sees that it was cancelled); leave marks
 * the task as out again. Callers hold the gate's monitor around enter and signal.
 */
final class LoadGate {
	private boolean open;
	private boolean inside;

	LoadGate(boolean open) {
		this.open = open;
	}

	/**
	 * Waits until the gate is open. An interrupt ends the wait with the interrupt flag kept.
	 */
	synchronized void enter() {
		while (!this.open) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		this.inside = true;
	}

	synchronized void signal() {
		this.open = true;
		notifyAll();
	}

	synchronized void leave() {
		this.inside = false;
		notifyAll();
	}

	synchronized boolean isInside() {
		return this.inside;
	}
}
