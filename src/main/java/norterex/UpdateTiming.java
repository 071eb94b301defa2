package norterex;

/**
 * When the next automatic update check is due.
 */
public final class UpdateTiming {

	private UpdateTiming() {
	}

	/** Due when the interval has passed since the last check, or the clock went back. */
	public static boolean isDue(long lastCheckTime, long interval) {
		final long now = System.currentTimeMillis();
		return now < lastCheckTime || now - lastCheckTime >= interval;
	}
}
