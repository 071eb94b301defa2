/*
 * Runs a git executable and parses its version, caching the result per executable file in a static
 * map that every runner shares. execute and getVersionString build a command line of the
 * executable's absolute path followed by arguments, then launch it through ProcessLauncher with an
 * environment from createEnvironment. A DetailedException from execute or loadConfig drops that
 * executable's cache entry, and so does a failed version probe. The next getVersionNumber call
 * then probes git again. loadConfig layers a repository's config file over the base git config
 * through JGit, and getRemoteKey reads remote URLs from the result.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.SystemReader;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Executes all kinds of Git commands. Will retrieve and cache the Git version, and also
 * handles the propagation of the configurable environment variables and
 * CYGPATH detection.
 * <br>Most operations require a Git executable.
 */
public final class GitRunner {
	@NotNull private static final Logger2 log = LoggerFactory.getLogger("norterex.core.executable");

	/**
	 * Parsed version strings keyed by executable file (null is a possible key). Every access
	 * synchronizes on the map itself because it is shared across runners.
	 */
	@NotNull private static final Map versionCache = new HashMap();

	/**
	 * Forgets every cached version, so each runner launches git again on its next getVersionNumber
	 * call.
	 */
	public static void clearVersionCache() {
		synchronized (versionCache) {
			versionCache.clear();
		}
	}

	@NotNull public static final org.eclipse.jgit.util.FS detectedFileSystem = org.eclipse.jgit.util.FS.DETECTED;

	/**
	 * A negative result from compareDotSegments means a is older than b.
	 */
	public static boolean isOlderThan(@NotNull String a, @NotNull String b) {
		return CompareUtils2.compareDotSegments(a, b) < 0;
	}

	public static GitInstallation createAdapter(final GitRunner runner) {
		return new SettingsHolder(runner);
	}

	/**
	 * When cygpath.exe sits beside the executable, JGit detects the file system with cygwin use
	 * left open (null); otherwise cygwin is turned off. The result is wrapped together with the
	 * executable file.
	 */
	public static org.eclipse.jgit.util.FS createFileSystem(File dir) {
		final org.eclipse.jgit.util.FS detected;
		if (hasCygpath(dir))
			detected = org.eclipse.jgit.util.FS.detect(null);
		else
			detected = org.eclipse.jgit.util.FS.detect(false);
		return new GitDirFS(detected, dir);
	}

	/**
	 * The file launched as git: execute and getVersionString put its absolute path first on the
	 * command line, and both throw MissingDirectoryException when it is null.
	 */
	@Nullable private final File directory;
	/**
	 * Called with this runner before every launch in execute. The three-argument constructor uses
	 * CommandHandler3.NOOP.
	 */
	@NotNull private final CommandHandler3 lifecycle;
	@NotNull private final ConfigurableFactory commandFactory;
	@NotNull private final Attributes settings;
	/**
	 * Built once from the executable's location; loadConfig and logEnvironment read config files
	 * through it.
	 */
	private final org.eclipse.jgit.util.FS fileSystem;

	//-------------------------------------------------------------------
	//
	// Con/destruction
	//
	//-------------------------------------------------------------------

	public GitRunner(@Nullable File directory, @NotNull Attributes settings, @NotNull ConfigurableFactory commandFactory) {
		this(directory, settings, commandFactory, CommandHandler3.NOOP);
	}

	public GitRunner(@Nullable File directory, @NotNull Attributes settings, @NotNull ConfigurableFactory commandFactory, @NotNull CommandHandler3 lifecycle) {
		this.directory = directory;
		this.lifecycle = lifecycle;
		this.settings = settings;
		this.commandFactory = commandFactory;
		fileSystem = createFileSystem(directory);
	}

	public org.eclipse.jgit.util.FS getFileSystem()
	{
		return fileSystem;
	}

	//---------------------------------------------------------------
	//
	// Accessors and checkers
	//
	//---------------------------------------------------------------

	@Nullable
	public File getDirectory() {
		return directory;
	}

	/** The same as getDirectory. */
	@Nullable
	public File getBaseDirectory() {
		return directory;
	}

	/**
	 * Returns <code>true</code> when CYGPATH might be used (mainly on Windows).
	 */
	public boolean usesCygpath() {
		return hasCygpath(directory);
	}

	@NotNull
	public Attributes getSettings() {
		return settings;
	}

	/** The session settings the runner was created with; the same as getSettings. */
	@NotNull
	public Attributes getContext() {
		return settings;
	}

	public boolean hasDirectory() {
		return directory != null;
	}

	//---------------------------------------------------------------
	//
	// Version checking
	//
	//---------------------------------------------------------------

	@Nullable
	public synchronized String getVersionNumber() throws DetailedException
	{
		// A cached value is returned without launching git. The map lock is held only for the
		// lookup, so other runners aren't blocked while this one probes.
		synchronized (versionCache)
		{
			final String cached = (String)versionCache.get(directory);
			if (cached != null)
				return cached;
		}

		final String versionString;
		try
		{
			// Lowercased so the check for "git" and the token scan ignore case. A failed launch
			// removes the cache entry and yields null instead of an exception.
			versionString = getVersionString().toLowerCase();
		}
		catch (final DetailedException expected)
		{
			synchronized (versionCache)
			{
				versionCache.remove(directory);
			}
			return null;
		}

		// Output without "git" in it yields null and leaves no cache entry.
		if (!versionString.contains("git"))
		{
			synchronized (versionCache)
			{
				versionCache.remove(directory);
			}
			return null;
		}

		// the first token starting with digits or dots is taken as the version
		String result = null;
		final List tokens = Settings2.split(versionString, " ", false);
		for (final String token : (List<String>)tokens)
		{
			final StringBuilder builder = new StringBuilder();
			// Stops at the first character that is neither a digit nor a dot. So the token
			// "2.30.1.windows.1" yields "2.30.1.", and a word like "version" yields an empty
			// string.
			for (int i=0; i < token.length(); i++)
			{
				final char c = token.charAt(i);
				if (c == '.' || Character.isDigit(c))
					builder.append(c);
				else
					break;
			}
			// The first token whose prefix normalizeVersion accepts ends the scan. If it returns
			// null for every token, the result stays null.
			result = Settings2.normalizeVersion(builder.toString());
			if (result != null)
			{
				// A cut made just before letters leaves a trailing dot, which is removed here.
				if (result.endsWith("."))
					result = result.substring(0, result.length()-1);
				break;
			}
		}

		// A null result removes the entry instead of caching it, so a later call probes again.
		synchronized (versionCache)
		{
			if (result == null)
				versionCache.remove(directory);
			else
				versionCache.put(directory, result);
			return result;
		}
	}

	//---------------------------------------------------------------
	//
	// Execution methods
	//
	//---------------------------------------------------------------

	/**
	 * Executes the command with given arguments and input stream.
	 *
	 * @see ProcessRunner#run(List, java.util.Map, String, java.io.File, java.io.OutputStream, java.io.OutputStream, java.io.InputStream, Transformer, Attributes)
	 */
	public synchronized int execute(@NotNull String command, @Nullable File workingDirectory, @NotNull OutputStream out, @NotNull OutputStream err, @NotNull InputStream in, @Nullable String murcMsgKey, @Nullable Transformer transformer, String... args) throws DetailedException {
		try {
			// A missing executable throws before the lifecycle hook runs. The outer catch then
			// removes the cache entry keyed by null.
			if (directory == null)
				throw MissingDirectoryException.create();
			lifecycle.handle(this);

			// For command "fetch" with args "origin", the process gets the executable path,
			// "fetch", "origin", in that order.
			final List finalArgs = new ArrayList();
			finalArgs.add(directory.getAbsolutePath());
			finalArgs.add(command);
			finalArgs.addAll(Arrays.asList(args));

			// The configurable adds its properties to the process environment through
			// createEnvironment and receives the outcome in the finally block.
			final Configurable configurable = commandFactory.create(murcMsgKey);
			// The configurables watch processes, not output lines, so the transformer goes to the
			// process unchanged.

			ExecutionResult outcome = ExecutionResult.failure_other;
			try {
				// stderr goes both to err and to this buffer, so its text can be searched after
				// the process ends.
				final ByteArrayOutputStream auxOut = new ByteArrayOutputStream();

				final int exitCode = ProcessLauncher.run(finalArgs, createEnvironment(configurable), "git " + command, workingDirectory, out, new TeeOutputStream(err, auxOut), in, transformer, settings);
				// Exit code 0 counts as success. Otherwise, stderr containing "fatal:
				// authentication failed" (in any case) marks an authentication failure, and
				// anything else stays failure_other. The exit code is returned either way.
				outcome = exitCode == 0 ? ExecutionResult.success : (new String(auxOut.toByteArray()).toLowerCase().contains("fatal: authentication failed") ? ExecutionResult.failure_authentication : outcome);
				return exitCode;
			} finally {
				// Runs even when the launch throws, in which case the configurable sees
				// failure_other.
				configurable.configure(outcome);
			}
		} catch (final DetailedException expected) {
			// Any DetailedException, including a failed launch, drops this executable's cached
			// version before being rethrown.
			synchronized (versionCache) {
				versionCache.remove(directory);
			}
			throw expected;
		}
	}

	/** The git subcommands that talk to a remote. */
	private static final List REMOTE_COMMANDS = Arrays.asList(new String[] {"clone", "fetch", "pull", "push", "ls-remote", "submodule"});

	/**
	 * The key of the stored login for a command's password prompts: the URL the command names, or
	 * the URL of the remote it names (origin when it names none), "" when unknown; null for a
	 * command that talks to no remote.
	 */
	@Nullable
	public String getRemoteKey(@NotNull String command, @NotNull File workingDirectory, String... args) throws DetailedException {
		if (!REMOTE_COMMANDS.contains(command))
			return null;
		// The first argument containing "://" after its first character is returned as the URL
		// itself, without reading any config.
		for (int i = 0; i < args.length; i++)
			if (args[i].indexOf("://") > 0)
				return args[i];
		// Otherwise each argument is tried as a remote name, then origin. For example, push with
		// args "upstream" and "main" returns remote.upstream.url if set, else remote.main.url,
		// else remote.origin.url.
		final Config config = loadConfig(workingDirectory);
		final List names = new ArrayList(Arrays.asList(args));
		names.add("origin");
		for (int i = 0; i < names.size(); i++) {
			final String url = config.getString("remote", (String) names.get(i), "url");
			if (url != null)
				return url;
		}
		return "";
	}

	@NotNull
	public synchronized Config loadConfig(@NotNull File directory) throws DetailedException
	{
		// JGit's IOException and ConfigInvalidException are wrapped, so callers only see
		// DetailedException. The cache entry dropped on failure belongs to this runner's
		// executable, not to the directory parameter.
		try
		{
			try
			{
				final Config base = GitConfigLoader.loadConfig(fileSystem);
				// When the directory lies in no repository, the base config alone is returned.
				final File gitDir = GitRepository.findRepositoryRoot(directory, fileSystem);
				if (gitDir != null)
				{
					final File repositoryDir = GitRepository.openRepository(gitDir);
					// The repository's config file gets base as its parent, so its own values win
					// and missing keys fall back to base.
					final FileBasedConfig config = new FileBasedConfig(base, new File(repositoryDir, "config"), fileSystem);
					config.load();
					return config;
				}
				else
				{
					return base;
				}
			}
			catch (final IOException e)
			{
				throw new DetailedException(e);
			}
			catch (final ConfigInvalidException e)
			{
				throw new DetailedException(e);
			}
		}
		catch (final DetailedException particular)
		{
			synchronized (versionCache)
			{
				versionCache.remove(this.directory);
			}
			throw particular;
		}
	}

	/**
	 * Launches git --version, and getVersionNumber may launch it again when nothing is cached. It
	 * logs the raw and parsed versions, where JGit's SystemReader places the system and user
	 * config files, and whether each exists.
	 */
	public void logEnvironment() throws DetailedException
	{
		final String version = getVersionString();
		log.info("Git version is '" + version + "' (" + getVersionNumber() + ").");
		final FileBasedConfig systemConfig = SystemReader.getInstance().openSystemConfig(null, fileSystem);
		final FileBasedConfig userConfig = SystemReader.getInstance().openUserConfig(systemConfig, fileSystem);
		final File systemFile = systemConfig.getFile();
		final File userFile = userConfig.getFile();
		log.info("  User config: " + userFile + " (" + (userFile != null && userFile.isFile() ? "exists" : "does not exist") + ")");
		log.info("  System config: " + systemFile + " (" + (systemFile != null && systemFile.isFile() ? "exists" : "does not exist") + ")");
	}

	/**
	 * Runs the executable with --version from the executable's parent directory, discarding stderr
	 * and giving no input. No configurable is passed, so only the fixed variables are set. The
	 * exit code is ignored, and stdout is returned trimmed.
	 */
	@Nullable
	private synchronized String getVersionString() throws DetailedException
	{
		if (directory == null)
			throw MissingDirectoryException.create();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		ProcessLauncher.run(Arrays.asList(directory.getAbsolutePath(), "--version"), createEnvironment((Configurable)null), "git --version", directory.getParentFile(), out, NullOutputStream.INSTANCE, NullInputStream.INSTANCE, null, settings);
		return out.toString().trim();
	}

	//---------------------------------------------------------------
	//
	// Helper methods
	//
	//---------------------------------------------------------------

	private static boolean hasCygpath(final File dir) {
		// Looks for cygpath.exe in the same directory as the given file; a null or parentless file
		// gives false.
		if (dir == null)
			return false;
		final File parent = dir.getParentFile();
		if (parent == null)
			return false;
		return new File(parent, "cygpath.exe").isFile();
	}

	@NotNull
	private static Map createEnvironment(final Configurable configurable) {
		// Configurable properties go in first, so HOME (set on Windows only) and GIT_EDITOR
		// override them on a clash. With GIT_EDITOR set to cat, any editor git opens just prints
		// the file and returns at once instead of waiting for input.
		final Map environment = new HashMap();

		if (configurable != null) {
			final Map properties = configurable.getProperties();
			environment.putAll(properties);
		}

		if (Platform.isWindows()) {
			environment.put("HOME", System.getProperty("user.home"));
		}
		environment.put("GIT_EDITOR", "cat");

		return environment;
	}

}
