package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Settings of a repository kept in its .git/norterex.config; the global defaults are kept with
 * the project settings of settings.xml.
 */
public final class RepositorySettings implements Settings3 {

	/** The stored type of these settings. */
	@NotNull
	public static SettingsDescriptor defaults() {
		final SettingsRegistry registry = new SettingsRegistry();
		registry.register("RepositorySettings", RepositorySettings.class, new SettingsFactory() {
			public Settings3 create() {
				return new RepositorySettings();
			}
		});
		return registry;
	}

	/** The settings of the repository with this root, or the defaults when it has none. */
	@NotNull
	public static RepositorySettings forDirectory(@NotNull File rootDirectory) {
		return RootSettingsStore.forRepository(rootDirectory).getRepositorySettings();
	}

	private boolean alwaysFetch;

	/** Whether updating submodules fetches them even when their commit is present. */
	public boolean isAlwaysFetch() {
		return alwaysFetch;
	}

	public void setAlwaysFetch(boolean alwaysFetch) {
		this.alwaysFetch = alwaysFetch;
	}

	@NotNull
	public RepositorySettings copy() {
		final RepositorySettings copy = new RepositorySettings();
		copy.alwaysFetch = alwaysFetch;
		return copy;
	}

	public void writeSettings(@NotNull SettingsWriter writer) {
		writer.writeBoolean("alwaysFetch", alwaysFetch);
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		alwaysFetch = reader.readBoolean("alwaysFetch", alwaysFetch);
	}
}
