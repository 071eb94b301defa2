package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where an SVN-tracking repository lives: its path (the working tree, or the Git directory of a
 * bare repository), its Git directory and the directory of its SVN metadata (.git/svn).
 */
public final class RepoLocation {

	private static final String METADATA_DIR = "svn";
	private static final String MODIFIED_MARKER = "modified";

	@NotNull
	private final File path;
	@NotNull
	private final File gitDir;
	private final boolean bare;

	private RepoLocation(@NotNull File path, @NotNull File gitDir, boolean bare) {
		this.path = path;
		this.gitDir = gitDir;
		this.bare = bare;
	}

	/** A repository with a working tree at workTree; a .git file redirects to the Git directory. */
	@NotNull
	public static RepoLocation of(@NotNull File workTree) {
		final File absolute = workTree.getAbsoluteFile();
		return new RepoLocation(absolute, GitRepository.openRepository(absolute), false);
	}

	/** A bare repository whose Git directory is gitDir. */
	@NotNull
	public static RepoLocation ofGitDir(@NotNull File gitDir) {
		final File absolute = gitDir.getAbsoluteFile();
		return new RepoLocation(absolute, absolute, true);
	}

	/** True when the Git directory holds a repository (a bare one is recognised by its HEAD file). */
	public boolean exists() {
		return bare ? new File(gitDir, "HEAD").isFile() : gitDir.isDirectory();
	}

	public boolean isBare() {
		return bare;
	}

	/** The working tree, or the Git directory of a bare repository. */
	@NotNull
	public File getPath() {
		return path;
	}

	@NotNull
	public File toFile() {
		return path;
	}

	/** The Git directory. */
	@NotNull
	public File getDirectory() {
		return gitDir;
	}

	/** The root of the working tree. */
	@NotNull
	public File getRoot() {
		return path;
	}

	@NotNull
	public File getRootDirectory() {
		return path;
	}

	/** The repository's own attributes file, .git/info/attributes, which overrides .gitattributes. */
	@NotNull
	public File getFile() {
		return new File(new File(gitDir, "info"), "attributes");
	}

	/** The directory of the SVN metadata, .git/svn. */
	@NotNull
	public File getMetadataDir() {
		return new File(gitDir, METADATA_DIR);
	}

	/** The fetch log of a ref, below the metadata directory. */
	@NotNull
	public File fileFor(@NotNull CommitRecord ref) {
		final File file = new File(new File(getMetadataDir(), "logs"), ref.getName().replace('/', File.separatorChar));
		file.getParentFile().mkdirs();
		return file;
	}

	@NotNull
	public File resolveFile(@NotNull CommitRecord ref) {
		return fileFor(ref);
	}

	/** True for a file of the working tree, that is not inside the Git directory. */
	public boolean accepts(@NotNull File file) {
		return !bare && relativePath(file) != null && !isInside(file, gitDir);
	}

	/** The slash-separated path of file relative to the root; "" for the root, null outside it. */
	@Nullable
	public String relativePath(@NotNull File file) {
		final FilePath relative = PathUtil.relativize(path, file);
		return relative == null ? null : relative.getPath();
	}

	/** The file at a slash-separated path below the root; null when the path leaves the root. */
	@Nullable
	public File resolve(@NotNull String relativePath) {
		final File file = new File(path, relativePath.replace('/', File.separatorChar));
		return relativePath(file) != null ? file : null;
	}

	@Nullable
	public File toFile(@NotNull String relativePath) {
		return resolve(relativePath);
	}

	@Nullable
	public File resolveFile(@NotNull String relativePath) {
		return resolve(relativePath);
	}

	@Nullable
	public File resolvePath(@NotNull String relativePath) {
		return resolve(relativePath);
	}

	/** Touches the marker that tells watchers the SVN metadata changed. */
	public void markModified() {
		final File marker = new File(getMetadataDir(), MODIFIED_MARKER);
		try {
			marker.getParentFile().mkdirs();
			if (!marker.createNewFile()) {
				marker.setLastModified(System.currentTimeMillis());
			}
		} catch (IOException e) {
			Preconditions.getLogger().warn("Can't mark " + marker + " as modified: " + e.getMessage());
		}
	}

	private static boolean isInside(File file, File directory) {
		return PathUtil.relativize(directory, file) != null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RepoLocation && path.equals(((RepoLocation) o).path) && gitDir.equals(((RepoLocation) o).gitDir);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path.getPath();
	}
}
