package norterex;

import java.io.IOException;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.eclipse.jgit.util.SystemReader;
import org.jetbrains.annotations.NotNull;

/**
 * Git configuration: the user's (~/.gitconfig) over the system's, and the configuration of a
 * repository over both.
 */
public final class GitConfigLoader implements GitConfigReader2 {

	/**
	 * The user's configuration, with the system's as its base; saving it writes the user's file.
	 */
	@NotNull
	public static FileBasedConfig loadConfig(@NotNull FS fileSystem) throws IOException, ConfigInvalidException {
		final FileBasedConfig system = SystemReader.getInstance().openSystemConfig(null, fileSystem);
		if (system.getFile() != null && system.getFile().isFile()) {
			system.load();
		}
		final FileBasedConfig user = SystemReader.getInstance().openUserConfig(system, fileSystem);
		user.load();
		return user;
	}

	@NotNull
	public static GitConfigLoader open(@NotNull FS fileSystem) {
		return new GitConfigLoader(fileSystem);
	}

	private final FS fileSystem;

	private GitConfigLoader(@NotNull FS fileSystem) {
		this.fileSystem = fileSystem;
	}

	/** The repository's value; the user's and the system's configuration are its base. */
	public boolean getBoolean2(@NotNull Repository repository, @NotNull String section, @NotNull String key) {
		try {
			return repository.getConfig().getBoolean(section, null, key, false);
		} catch (IllegalArgumentException e) {
			// a value that is no boolean counts as false
			return false;
		}
	}

	public Enum getEnum2(@NotNull Repository repository, @NotNull String section, @NotNull String key, @NotNull Enum defaultValue) {
		try {
			return repository.getConfig().getEnum(section, null, key, defaultValue);
		} catch (IllegalArgumentException e) {
			return defaultValue;
		}
	}

	@NotNull
	public FS getFS() {
		return fileSystem;
	}
}
