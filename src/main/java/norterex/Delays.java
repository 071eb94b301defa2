package norterex;

/**
 * Waiting on the current thread.
 */
public final class Delays {

	private Delays() {
	}

	/** Waits the given number of seconds; an interrupt ends the wait early. */
	public static void pause(double seconds) {
		try {
			Thread.sleep((long)(seconds * 1000));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
