package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the operations that run the Git executable in a repository directory. A failing
 * command throws DetailedException with the command's error output as detail.
 */
public abstract class GitCommand
{
	@NotNull
	private final GitRunner runner;
	@NotNull
	private final File directory;
	private final PathResolver2 pathResolver;

	protected GitCommand(@NotNull final GitRunner runner, @NotNull final File directory, final PathResolver2 pathResolver)
	{
		this.runner = runner;
		this.directory = directory;
		this.pathResolver = pathResolver;
	}

	@NotNull
	protected GitRunner getRunner()
	{
		return runner;
	}

	/** The directory the commands run in. */
	@NotNull
	protected File getDirectory()
	{
		return directory;
	}

	@NotNull
	protected File getRepoDir()
	{
		return directory;
	}

	protected PathResolver2 getPathResolver()
	{
		return pathResolver;
	}

	/** Tells the caller that this implementation can't do the operation, so another one must. */
	protected void notSupported() throws RefException
	{
		throw new RefException();
	}

	/** Like notSupported, for operations with a result. */
	protected <T> T executeForResult() throws RefException
	{
		throw new RefException();
	}

	/** Runs "git command args", passing its output lines on. */
	protected void execute(@NotNull final String command, @Nullable final List args, @NotNull final CommandOutput output)
	{
		execute(command, args, output, (ProgressPattern)null);
	}

	/**
	 * Runs "git command args"; error lines the progress pattern recognizes report progress, the
	 * others go to the output.
	 */
	@SneakyThrows(DetailedException.class)
	protected void execute(@NotNull final String command, @Nullable final List args, @NotNull final CommandOutput output, @Nullable final ProgressPattern progress)
	{
		final ErrorCollector collector = new ErrorCollector(output, progress);
		final ProcessStreams streams = new ProcessStreams(collector);
		final List arguments = args != null ? args : new ArrayList();
		final int exitCode;
		try {
			final String[] array = (String[])arguments.toArray(new String[arguments.size()]);
			exitCode = runner.execute(command, directory, streams.getOutput(), streams.getSink(), streams.getInput(), runner.getRemoteKey(command, directory, array), null, array);
		}
		finally {
			closeQuietly(streams);
		}
		if (exitCode != 0)
			throw new DetailedException("Executing 'git " + command + "' has failed (exit code " + exitCode + ").", collector.getErrors());
	}

	/** Runs "git command args -- paths", telling the progress which command runs. */
	protected void execute(@NotNull final String command, @NotNull final List paths, @Nullable final List args, @NotNull final CommandOutput output, @Nullable final CommitOptions options)
	{
		final List arguments = new ArrayList();
		if (args != null)
			arguments.addAll(args);
		arguments.add("--");
		for (final Object path : paths)
			arguments.add(path instanceof File ? ((File)path).getPath() : String.valueOf(path));
		if (options != null)
			options.setMessage("git " + command);
		execute(command, arguments, output);
	}

	private static void closeQuietly(final ProcessStreams streams)
	{
		try {
			streams.getOutput().close();
			streams.getSink().close();
		}
		catch (IOException ignored) {
		}
	}

	/** Passes output on and keeps the error lines for the failure's detail. */
	private static final class ErrorCollector implements CommandOutput
	{
		private final CommandOutput output;
		private final ProgressPattern progress;
		private final StringBuilder errors = new StringBuilder();

		ErrorCollector(final CommandOutput output, final ProgressPattern progress)
		{
			this.output = output;
			this.progress = progress;
		}

		public void printOut(final String line)
		{
			output.printOut(line);
		}

		public void printErr(final String line)
		{
			if (progress != null && progress.parse(line))
				return;
			if (errors.length() > 0)
				errors.append('\n');
			errors.append(line);
			output.printErr(line);
		}

		String getErrors()
		{
			return errors.length() > 0 ? errors.toString() : null;
		}
	}
}
