package norterex;

/**
 * Decides which paths of a tree take part, such as the paths a checkout or fetch includes.
 */
public abstract class PathFilter2 {
	/**
	 * Whether path (relative to root, "/"-separated) matches; isDirectory tells a directory from
	 * a file.
	 */
	public abstract boolean matches(EntryContent root, String path, boolean isDirectory);
}
