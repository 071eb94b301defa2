package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

/**
 * The file system facts an SVN-backed repository is created and opened with.
 */
public interface FsProvider {

	/**
	 * JGit's detected file system; file modes and symlinks are probed in the directory itself.
	 */
	FsProvider DEFAULT = new FsProvider() {
		@NotNull
		public FS getFs() {
			return FS.DETECTED;
		}

		public boolean isFileModeSupported(@NotNull File directory) {
			return FS.DETECTED.supportsExecute();
		}

		public boolean isSymlinkSupported(@NotNull File directory) {
			try {
				final Path link = Files.createTempFile(directory.toPath(), "symlink", ".probe");
				Files.delete(link);
				try {
					Files.createSymbolicLink(link, link.getFileName().resolveSibling("target"));
					return true;
				}
				finally {
					Files.deleteIfExists(link);
				}
			}
			catch (IOException e) {
				return false;
			}
			catch (UnsupportedOperationException e) {
				return false;
			}
		}

		public boolean getBoolean(@NotNull SvnGitRepository repository, @NotNull String section, @NotNull String name) {
			return repository.getRepository().getConfig().getBoolean(section, null, name, true);
		}
	};

	@NotNull
	FS getFs();

	boolean isFileModeSupported(@NotNull File directory);

	boolean isSymlinkSupported(@NotNull File directory);

	/**
	 * A boolean of the repository's Git config; unset counts as true, as git does for core.filemode.
	 */
	boolean getBoolean(@NotNull SvnGitRepository repository, @NotNull String section, @NotNull String name);
}
