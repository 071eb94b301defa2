package norterex;

/**
 * Pauses the current thread.
 */
public final class Delay {

	private Delay() {
	}

	/**
	 * Sleeps for the given number of seconds; an interrupt ends the pause early and is kept on the
	 * thread.
	 */
	public static void pause(double seconds) {
		try {
			Thread.sleep((long) (seconds * 1000.0));
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
