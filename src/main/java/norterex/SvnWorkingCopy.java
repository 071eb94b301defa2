package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * An SVN working copy a directory may belong to, found by its .svn administrative directory.
 */
public final class SvnWorkingCopy {

	private static final String ADMIN_DIR_NAME = ".svn";

	@NotNull
	private final File root;

	private SvnWorkingCopy(@NotNull File root) {
		this.root = root;
	}

	/**
	 * The working copy that holds dir: the nearest of dir and its parents with a .svn directory;
	 * without one, dir itself, whose admin directory then does not exist.
	 */
	@NotNull
	public static SvnWorkingCopy find(@NotNull File dir) {
		File absolute = dir.getAbsoluteFile();
		for (File current = absolute; current != null; current = current.getParentFile()) {
			if (new File(current, ADMIN_DIR_NAME).isDirectory()) {
				return new SvnWorkingCopy(current);
			}
		}
		return new SvnWorkingCopy(absolute);
	}

	@NotNull
	public File getRoot() {
		return root;
	}

	/** The .svn directory of the working copy. */
	@NotNull
	public File getAdminDir() {
		return new File(root, ADMIN_DIR_NAME);
	}
}
