package norterex;

/**
 * Task queues for code that runs outside the program's session, such as the command line scans.
 */
public final class Environments {

	/** A queue of its own, with daemon worker threads. */
	public static final Attributes DEFAULT = new AttributeMap();

	private Environments() {
	}
}
