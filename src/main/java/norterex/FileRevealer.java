package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a file in the system's file manager (the Finder on macOS, Explorer on Windows, the file
 * manager of the desktop elsewhere, which opens the file's directory). The program is started in
 * the background; a failure is passed to onRevealFailed.
 */
public abstract class FileRevealer {

	@NotNull
	private final Attributes executor;

	protected FileRevealer(@NotNull Attributes executor) {
		this.executor = executor;
	}

	public final void reveal(@NotNull final File file) {
		executor.execute(new Runnable() {
			public void run() {
				try {
					Process process = new ProcessBuilder(commandLine(file)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
					int exitCode = process.waitFor();
					if (exitCode != 0) {
						throw new IOException("exit code " + exitCode);
					}
				} catch (final IOException e) {
					EdtRunner.run(new Runnable() {
						public void run() {
							onRevealFailed(e, file);
						}
					});
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
	}

	@NotNull
	private static String[] commandLine(@NotNull File file) {
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("mac")) {
			return new String[] {"open", "-R", file.getAbsolutePath()};
		}
		if (os.startsWith("windows")) {
			return new String[] {"explorer.exe", "/select," + file.getAbsolutePath()};
		}
		File directory = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
		return new String[] {"xdg-open", directory.getAbsolutePath()};
	}

	/** Called on the event thread when the file manager could not be started. */
	protected abstract void onRevealFailed(@NotNull IOException e, @NotNull File file);
}
