package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Starts an external process and connects its streams: stdin is fed from the given input, stdout
 * and stderr are copied to the given outputs while the process runs.
 */
final class ProcessLauncher {

	private static final Logger2 log = LoggerFactory.getLogger("norterex.core.process");

	private ProcessLauncher() {
	}

	/**
	 * Waits for the process and returns its exit code. With a transformer, stdout is passed on line
	 * by line as the transformer rewrites it; without one it is copied unchanged. The settings
	 * carry nothing the process start needs.
	 */
	static int run(@NotNull List commandLine, @Nullable Map environment, @NotNull String name, @Nullable File workingDirectory,
			@NotNull OutputStream out, @NotNull OutputStream err, @NotNull InputStream in, @Nullable Transformer transformer, @Nullable Attributes settings) throws DetailedException {
		final List command = new ArrayList(commandLine.size());
		for (Iterator it = commandLine.iterator(); it.hasNext(); ) {
			command.add(String.valueOf(it.next()));
		}
		final ProcessBuilder builder = new ProcessBuilder(command);
		if (workingDirectory != null) {
			builder.directory(workingDirectory);
		}
		if (environment != null) {
			for (Iterator it = environment.entrySet().iterator(); it.hasNext(); ) {
				final Map.Entry entry = (Map.Entry) it.next();
				if (entry.getKey() != null && entry.getValue() != null) {
					builder.environment().put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
				}
			}
		}
		log.debug("Running " + command + (workingDirectory != null ? " in " + workingDirectory : ""));
		final Process process;
		try {
			process = builder.start();
		}
		catch (IOException e) {
			throw new DetailedException("Could not run " + name + ".", e);
		}
		final Thread stdout = pump(transformer != null ? new LineCopy(process.getInputStream(), out, transformer) : new Copy(process.getInputStream(), out), name + " stdout");
		final Thread stderr = pump(new Copy(process.getErrorStream(), err), name + " stderr");
		try {
			final OutputStream stdin = process.getOutputStream();
			try {
				copy(in, stdin);
			}
			catch (IOException e) {
				// The process may exit without reading its input.
				log.debug("Input of " + name + " not fully written: " + e.getMessage());
			}
			finally {
				try {
					stdin.close();
				}
				catch (IOException ignored) {
				}
			}
			final int exitCode = process.waitFor();
			stdout.join();
			stderr.join();
			return exitCode;
		}
		catch (InterruptedException e) {
			process.destroy();
			Thread.currentThread().interrupt();
			// An interrupted wait means the job was stopped: the run counts as cancelled.
			throw new NorteRexException(name + " was interrupted.", e);
		}
	}

	private static Thread pump(Runnable copy, String name) {
		final Thread thread = new Thread(copy, name);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		final byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) >= 0) {
			out.write(buffer, 0, count);
		}
		out.flush();
	}

	private static final class Copy implements Runnable {
		private final InputStream in;
		private final OutputStream out;

		Copy(InputStream in, OutputStream out) {
			this.in = in;
			this.out = out;
		}

		public void run() {
			try {
				copy(in, out);
			}
			catch (IOException e) {
				log.debug("Process output not fully read: " + e.getMessage());
			}
		}
	}

	private static final class LineCopy implements Runnable {
		private final InputStream in;
		private final OutputStream out;
		private final Transformer transformer;

		LineCopy(InputStream in, OutputStream out, Transformer transformer) {
			this.in = in;
			this.out = out;
			this.transformer = transformer;
		}

		public void run() {
			try {
				final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					final String shown = transformer.transform(line);
					if (shown != null) {
						out.write((shown + "\n").getBytes("UTF-8"));
					}
				}
				out.flush();
			}
			catch (IOException e) {
				log.debug("Process output not fully read: " + e.getMessage());
			}
		}
	}
}
