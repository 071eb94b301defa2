package norterex;

/**
 * The state a node of a merge view starts in.
 */
public enum ItemState {
	DEFAULT,
	/** The node was changed by the user. */
	MODIFIED
}
