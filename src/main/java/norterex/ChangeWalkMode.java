package norterex;

/**
 * Whether a change walk pairs deleted and added files to renames and copies.
 */
public enum ChangeWalkMode {
	PLAIN,
	DETECT_RENAMES
}
