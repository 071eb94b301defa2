package norterex;

/**
 * What an SVN operation reports it did to a path.
 */
public enum ActionKind {
	OPEN,
	ADD,
	DELETE,
	COMMITTED,
	ADDED,
	DELETED,
	MODIFIED,
	MOVED,
	REPLACED,
	COPIED,
	PROPERTIES_CHANGED,
	LOCKED,
	UNLOCKED,
	RECEIVING_PROPERTIES,
	RECEIVING_DELTA,
	RECEIVING_FILE
}
