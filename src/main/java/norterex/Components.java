package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The libraries whose versions are logged at the start, each named by one of its classes.
 */
public final class Components {

	public static final Components DEFAULT = new Components(Arrays.asList(new String[] {
		"org.eclipse.jgit.lib.Repository",
		"org.tmatesoft.svn.core.SVNURL",
		"com.trilead.ssh2.Connection",
		"com.sun.jna.Native",
		"com.jidesoft.swing.JideSwingUtilities",
		"joptsimple.OptionParser",
		"org.apache.log4j.Logger"}));

	private final List<String> classNames;

	public Components(List<String> classNames) {
		this.classNames = Collections.unmodifiableList(classNames);
	}

	public List<String> getClassNames() {
		return classNames;
	}
}
