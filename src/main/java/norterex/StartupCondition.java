package norterex;

/**
 * Decides which wizard the first start shows.
 */
public interface StartupCondition {

	/** Only the licence wizard is shown, not the full setup. */
	boolean isBlocked();
}
