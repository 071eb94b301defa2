package norterex;

/**
 * Tells whether a thread is the refresh thread that owns the working tree state.
 */
public interface ThreadOwnerChecker {

	boolean isRefreshThread(Thread thread);

	default boolean isOwner(Thread thread) {
		return isRefreshThread(thread);
	}
}
