/*
 * Keeps one repository's settings in a norterex.config file inside its Git directory, read lazily
 * on the first getter or setter call and written by save. forRepository locates the Git directory,
 * following a "gitdir:" line when .git is a file. Reading and writing both go through a freshly
 * built descriptor whose root entry yields this very store, so parsed values land in its fields
 * through readSettings and saved values come from writeSettings. Repository settings fall back to
 * a copy of process-wide defaults set through install; the log, merge and rebase groups are
 * created empty on first request.
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings file of one repository, .git/norterex.config: the project settings of the
 * repository and its repository settings.
 */
public final class RootSettingsStore implements Settings3 {

	private static final String ROOT_NAME = "RootSettings";
	private static final Logger2 log = LoggerFactory.getLogger("norterex.settings");

	/**
	 * Shared by every store and reached only through the synchronized install and getDefaults, so
	 * a swap from one thread is seen by the others.
	 */
	private static RepositorySettings defaults = new RepositorySettings();

	/** The repository settings used where a repository has none of its own. */
	public static synchronized void install(@NotNull RepositorySettings repositoryDefaults) {
		defaults = repositoryDefaults;
	}

	private static synchronized RepositorySettings getDefaults() {
		return defaults;
	}

	/** The store of the repository with this working tree root. */
	@NotNull
	public static RootSettingsStore forRepository(@NotNull File rootDirectory) {
		return new RootSettingsStore(new File(findGitDirectory(rootDirectory), "norterex.config"));
	}

	/** The .git directory, following the "gitdir:" line of a .git file. */
	private static File findGitDirectory(File rootDirectory) {
		final File dotGit = new File(rootDirectory, ".git");
		// A .git directory, or no .git at all, is returned unchanged; only a regular file is read
		// as a pointer.
		if (!dotGit.isFile()) {
			return dotGit;
		}
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dotGit), "UTF-8"));
			try {
				final String line = reader.readLine();
				if (line != null && line.startsWith("gitdir:")) {
					// A relative target is resolved against the working tree root, so "gitdir:
					// ../mod/.git" under /w gives /w/../mod/.git.
					final File target = new File(line.substring("gitdir:".length()).trim());
					return target.isAbsolute() ? target : new File(rootDirectory, target.getPath());
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			log.warn("could not read " + dotGit + ": " + e.getMessage());
		}
		// Reached on a read error or when the first line is not a "gitdir:" line; the plain
		// root/.git path is then used.
		return dotGit;
	}

	private static SettingsDescriptor createDescriptor(final RootSettingsStore store) {
		final SettingsRegistry registry = new SettingsRegistry();
		// The factory hands back the existing store instead of a new object, which is what lets
		// parsing fill this instance.
		registry.register(ROOT_NAME, RootSettingsStore.class, new SettingsFactory() {
			public Settings3 create() {
				return store;
			}
		});
		registry.addAll(ProjectSettings.createDescriptor());
		registry.addAll(RepositorySettings.defaults());
		registry.addAll(RepositoryLogSettings.createDescriptor());
		registry.addAll(RepositoryMergeSettings.createDescriptor());
		registry.addAll(RebaseConfiguration.createDescriptor());
		registry.register("PushSettings", PushSettings.class, new SettingsFactory() {
			public Settings3 create() {
				return new PushSettings();
			}
		});
		registry.register("PullSettings", PullSettings.class, new SettingsFactory() {
			public Settings3 create() {
				return new PullSettings();
			}
		});
		registry.setRootName(ROOT_NAME);
		return registry;
	}

	private final File file;
	private boolean loaded;
	private ProjectSettings settings;
	private RepositorySettings repositorySettings;
	private RepositoryLogSettings logSettings;
	private RepositoryMergeSettings mergeSettings;
	private RebaseConfiguration rebaseConfiguration;

	private RootSettingsStore(@NotNull File file) {
		this.file = file;
	}

	/**
	 * Held only in memory: writeSettings leaves it out, so the chosen mode is lost when the
	 * program ends.
	 */
	private final ResetModel resetModel = new ResetModel() {
		private ResetMode mode;

		public ResetMode getMode() {
			return mode;
		}

		public void setMode(ResetMode resetMode) {
			mode = resetMode;
		}
	};

	/** The reset mode chosen last for this repository, kept while the program runs. */
	@NotNull
	public ResetModel getResetModel() {
		return resetModel;
	}

	@NotNull
	public File getFile() {
		return file;
	}

	@Nullable
	public ProjectSettings getSettings() {
		load();
		return settings;
	}

	public void setSettings(@Nullable ProjectSettings settings) {
		load();
		this.settings = settings;
	}

	/** The repository's own settings, or a copy of the defaults. */
	@NotNull
	public RepositorySettings getRepositorySettings() {
		load();
		// A copy is returned so a caller's edits cannot alter the shared defaults; it is not
		// stored, so such edits last only if passed to setRepositorySettings.
		return repositorySettings != null ? repositorySettings : getDefaults().copy();
	}

	public void setRepositorySettings(@Nullable RepositorySettings repositorySettings) {
		load();
		this.repositorySettings = repositorySettings;
	}

	/** The log window settings of the repository, created on first use. */
	@NotNull
	public RepositoryLogSettings getCommitView() {
		load();
		if (logSettings == null) {
			logSettings = new RepositoryLogSettings();
		}
		return logSettings;
	}

	@NotNull
	public RepositoryLogSettings getConfig() {
		return getCommitView();
	}

	/** The merge choices of the repository, created on first use. */
	@NotNull
	public RepositoryMergeSettings getMergeOptions() {
		load();
		if (mergeSettings == null) {
			mergeSettings = new RepositoryMergeSettings();
		}
		return mergeSettings;
	}

	/** The state of the rebase in progress, created on first use. */
	@NotNull
	public RebaseConfiguration getRebaseConfiguration() {
		load();
		if (rebaseConfiguration == null) {
			rebaseConfiguration = new RebaseConfiguration();
		}
		return rebaseConfiguration;
	}

	private void load() {
		if (loaded) {
			return;
		}
		// Set before the file is read, so a missing or unreadable file is tried only once and
		// later calls keep whatever the fields hold.
		loaded = true;
		// Without a file every field stays null and the getters fall back to defaults or fresh
		// objects.
		if (!file.isFile()) {
			return;
		}
		try {
			XmlIo.fromXml(XmlIo.readFile(file), createDescriptor(this), ParseContext.defaults());
		} catch (FileNotFoundException e) {
			// removed meanwhile: no settings
		} catch (Exception e) {
			log.warn("could not read " + file + ": " + e.getMessage());
		}
	}

	/**
	 * Writes the file; with overwrite false a file the repository has already is kept.
	 */
	public void save(boolean overwrite) throws DetailedException {
		// With overwrite false an existing file, even one never loaded, is left untouched.
		if (!overwrite && file.exists()) {
			return;
		}
		// The Git directory is not created here; a repository that is not initialised yet fails
		// with a message instead.
		if (!file.getParentFile().isDirectory()) {
			throw new DetailedException("The repository directory " + file.getParentFile() + " does not exist.");
		}
		try {
			XmlIo.writeFile(XmlIo.toXml(this, ROOT_NAME, createDescriptor(this)), file, "UTF-8");
		} catch (IOException e) {
			throw new DetailedException("Could not write " + file + ".", e);
		} catch (PropertyException e) {
			throw new DetailedException("Could not write " + file + ".", e);
		}
	}

	public void writeSettings(@NotNull SettingsWriter writer) throws PropertyException {
		// Fields are written as they are held, so a repository still using the defaults stores a
		// null repository entry rather than a copy of them.
		writer.writeObject("settings", settings);
		writer.writeObject("repository", repositorySettings);
		writer.writeObject("log", logSettings);
		writer.writeObject("merge", mergeSettings);
		writer.writeObject("rebase", rebaseConfiguration);
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		settings = (ProjectSettings)reader.readObject("settings", settings);
		repositorySettings = (RepositorySettings)reader.readObject("repository", repositorySettings);
		logSettings = (RepositoryLogSettings)reader.readObject("log", logSettings);
		mergeSettings = (RepositoryMergeSettings)reader.readObject("merge", mergeSettings);
		rebaseConfiguration = (RebaseConfiguration)reader.readObject("rebase", rebaseConfiguration);
	}
}
