package norterex;

import java.io.File;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

/**
 * The file system facts of an SVN-backed repository, taken from the Git config reader: its
 * preferred file system and its boolean settings.
 */
public final class SvnFileOps implements FsProvider {

	@NotNull
	private final GitConfigReader2 config;

	public SvnFileOps(@NotNull GitConfigReader2 config) {
		if (config == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.config = config;
	}

	@NotNull
	public FS getFs() {
		return config.getFS();
	}

	public boolean isFileModeSupported(@NotNull File directory) {
		return getFs().supportsExecute();
	}

	/** Probed in the directory itself, as FsProvider.DEFAULT does. */
	public boolean isSymlinkSupported(@NotNull File directory) {
		return FsProvider.DEFAULT.isSymlinkSupported(directory);
	}

	public boolean getBoolean(@NotNull SvnGitRepository repository, @NotNull String section, @NotNull String name) {
		return config.getBoolean2(repository.getRepository(), section, name);
	}
}
