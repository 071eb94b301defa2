package norterex;

/**
 * Which actions of a commit walk are reported to the progress monitor.
 */
public enum StatusMode {
	/** Every added, changed and deleted path. */
	DEFAULT
}
