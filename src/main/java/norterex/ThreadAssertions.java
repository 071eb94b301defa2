package norterex;

/**
 * Checks of the thread code runs on.
 */
public final class ThreadAssertions {

	private ThreadAssertions() {
	}

	/** The caller must run on the Swing event dispatch thread. */
	public static void assertUiThread() {
		Assertions.assertUiThread();
	}
}
