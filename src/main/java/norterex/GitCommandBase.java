package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the commands that run the git executable in one directory. Output lines go to the
 * caller's CommandOutput; a non-zero exit code becomes a NoRepositoryException holding stderr.
 */
public abstract class GitCommandBase {

	@Nullable
	private final GitRunner runner;
	@NotNull
	private final File directory;

	protected GitCommandBase(@Nullable GitRunner runner, @NotNull File directory) {
		this.runner = runner;
		this.directory = directory;
	}

	protected GitCommandBase(@NotNull File directory, @Nullable GitRunner runner) {
		this(runner, directory);
	}

	@NotNull
	protected final File getDirectory() {
		return directory;
	}

	@NotNull
	protected final GitRunner getGitRunner() throws DetailedException {
		if (runner == null) {
			throw new DetailedException("No Git executable has been configured.");
		}
		return runner;
	}

	/**
	 * Runs "git command args" in the directory, passing every output line to output.
	 */
	protected final void execute(@NotNull String command, @NotNull List args, @NotNull CommandOutput output) throws DetailedException {
		run(command, args, null, output);
	}

	protected final void execute(@NotNull String command, @NotNull CommandOutput output, String... args) throws DetailedException {
		run(command, toList(args), null, output);
	}

	/**
	 * Runs the command with stdin and returns its standard output; stderr lines go to output.
	 */
	@NotNull
	protected final String read(@NotNull String command, @Nullable String stdin, @NotNull CommandOutput output, String... args) throws DetailedException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		run(command, toList(args), stdin, out, output);
		try {
			return out.toString("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new AssertionFailure(e);
		}
	}

	/**
	 * Runs the command and copies its standard output unchanged to target; stderr lines go to output.
	 */
	protected final void copy(@NotNull String command, @NotNull OutputStream target, @NotNull CommandOutput output, String... args) throws DetailedException {
		run(command, toList(args), null, target, output);
	}

	protected final void run(@NotNull String command, @NotNull List args, @Nullable String stdin, @NotNull CommandOutput output) throws DetailedException {
		// the lines git prints on stdout (a merge's CONFLICT lines) are kept for the error detail too
		final ErrorCollector printed = new ErrorCollector(output);
		final LineOutputStream out = new LineOutputStream(printed, false);
		try {
			run(command, args, stdin, out, printed);
		}
		finally {
			close(out);
		}
	}

	private void run(@NotNull String command, @NotNull List args, @Nullable String stdin, @NotNull OutputStream out, @NotNull CommandOutput output) throws DetailedException {
		final ErrorCollector errors = output instanceof ErrorCollector ? (ErrorCollector) output : new ErrorCollector(output);
		final LineOutputStream err = new LineOutputStream(errors, true);
		final InputStream in = new ByteArrayInputStream(stdin != null ? toBytes(stdin) : new byte[0]);
		final String[] arguments = new String[args.size()];
		int i = 0;
		for (Iterator it = args.iterator(); it.hasNext(); ) {
			arguments[i++] = String.valueOf(it.next());
		}
		final int exitCode;
		try {
			exitCode = getGitRunner().execute(command, directory, out, err, in, getGitRunner().getRemoteKey(command, directory, arguments), null, arguments);
		}
		finally {
			close(err);
		}
		if (exitCode != 0) {
			throw new NoRepositoryException("git " + command + " failed with exit code " + exitCode + ".", errors.getText(), exitCode);
		}
	}

	@NotNull
	private static List toList(String[] args) {
		final List list = new ArrayList(args.length);
		for (int i = 0; i < args.length; i++) {
			list.add(args[i]);
		}
		return list;
	}

	private static byte[] toBytes(String text) {
		try {
			return text.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new AssertionFailure(e);
		}
	}

	private static void close(OutputStream stream) {
		try {
			stream.close();
		}
		catch (IOException ignored) {
		}
	}

	/**
	 * Passes the lines on and keeps them for the error detail.
	 */
	private static final class ErrorCollector implements CommandOutput {
		private final CommandOutput output;
		private final StringBuilder text = new StringBuilder();

		ErrorCollector(CommandOutput output) {
			this.output = output;
		}

		public void printOut(String line) {
			keep(line);
			output.printOut(line);
		}

		public void printErr(String line) {
			keep(line);
			output.printErr(line);
		}

		private synchronized void keep(String line) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(line);
		}

		synchronized String getText() {
			return text.toString();
		}
	}
}
