package norterex;

/**
 * What an SVN operation reports it did to a path.
 */
public enum ActionKind {
	OPEN("Opened"),
	ADD("Adding"),
	DELETE("Deleting"),
	COMMITTED("Committed"),
	ADDED("Added"),
	DELETED("Deleted"),
	MODIFIED("Modified"),
	MOVED("Moved"),
	REPLACED("Replaced"),
	COPIED("Copied"),
	PROPERTIES_CHANGED("Properties changed of"),
	LOCKED("Locked"),
	UNLOCKED("Unlocked"),
	RECEIVING_PROPERTIES("Receiving properties of"),
	RECEIVING_DELTA("Receiving delta of"),
	RECEIVING_FILE("Receiving");

	private final String verb;

	ActionKind(String verb) {
		this.verb = verb;
	}

	/**
	 * The action done to the path, for the output; e.g. "Added trunk/a.txt".
	 */
	public String describe(String path) {
		return verb + " " + path;
	}
}
