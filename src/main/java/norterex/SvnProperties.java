package norterex;

import org.tmatesoft.svn.core.SVNProperty;

/**
 * Which SVN properties are versioned properties of a file or directory.
 */
public final class SvnProperties {

	private SvnProperties() {
	}

	/** Whether the property is a regular (versioned) one, not an entry or working copy property. */
	public static boolean isSupported(String name) {
		return name != null && SVNProperty.isRegularProperty(name);
	}
}
