package norterex;

import java.util.HashSet;
import java.util.Set;

/**
 * The paths an SVN commit editor holds open: lock marks a path open, release closes it again.
 */
public final class PathRegistry2 {
	public static final PathRegistry2 INSTANCE = new PathRegistry2();

	private final Set openPaths = new HashSet();

	private PathRegistry2() {
	}

	public synchronized void lock(String path) {
		openPaths.add(path);
	}

	public synchronized void release(String path) {
		openPaths.remove(path);
	}
}
