package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The SVN working copy a Git work tree may be: a clone of an SVN repository keeps its
 * administrative data in the Git directory's svn directory (see {@link RepoLocation}).
 */
public final class SvnWorkingCopy {

	@NotNull
	private final RepoLocation location;

	private SvnWorkingCopy(@NotNull RepoLocation location) {
		this.location = location;
	}

	/**
	 * The working copy of the work tree dir; for a plain Git repository its admin directory does
	 * not exist.
	 */
	@NotNull
	public static SvnWorkingCopy find(@NotNull File dir) {
		return new SvnWorkingCopy(RepoLocation.of(dir));
	}

	@NotNull
	public File getRoot() {
		return location.getRoot();
	}

	/** The directory of the SVN metadata, .git/svn. */
	@NotNull
	public File getAdminDir() {
		return location.getMetadataDir();
	}
}
