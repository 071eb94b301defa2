package norterex;

import java.io.File;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

/**
 * The session of SVN operations run through SVNKit for a Git command: the file system facts come
 * from the repository's Git config once set, else from JGit's detection.
 */
public class SvnKitSession implements SvnSession {

	static {
		SvnKitSetup.init();
	}

	@NotNull
	private final GitCommandRunner runner;
	private FsProvider fileOps = FsProvider.DEFAULT;

	public SvnKitSession(@NotNull GitCommandRunner runner) {
		if (runner == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.runner = runner;
	}

	public void setFileOps(@NotNull FsProvider fileOps) {
		this.fileOps = fileOps;
	}

	@NotNull
	public FS getFs() {
		return fileOps.getFs();
	}

	public boolean isFileModeSupported(@NotNull File directory) {
		return fileOps.isFileModeSupported(directory);
	}

	public boolean isSymlinkSupported(@NotNull File directory) {
		return fileOps.isSymlinkSupported(directory);
	}

	public boolean getBoolean(@NotNull SvnGitRepository repository, @NotNull String section, @NotNull String name) {
		return fileOps.getBoolean(repository, section, name);
	}
}
