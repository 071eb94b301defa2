package norterex;

/**
 * The state of a file in the working tree as the views group it: under version control
 * (DEFAULT), unversioned, or ignored.
 */
public enum FileState {
	DEFAULT, UNVERSIONED, IGNORED
}
