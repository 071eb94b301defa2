package norterex;

/**
 * How a line of a document changed.
 */
public enum ChangeKind {
	ADDED,
	REMOVED,
	CHANGED
}
