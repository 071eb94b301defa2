package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Temporary files that keep a file's name, so that programs opened on them show it.
 */
public final class TempFiles {

	private TempFiles() {
	}

	/**
	 * Creates an empty file named name in a new temporary directory, both deleted when the program
	 * ends.
	 */
	@NotNull
	public static File createTempFile(@NotNull String prefix, @NotNull String suffix, @NotNull String name) throws IOException {
		File directory = java.nio.file.Files.createTempDirectory(prefix).toFile();
		directory.deleteOnExit();
		File file = new File(directory, name + suffix);
		if (!file.createNewFile()) {
			throw new IOException("could not create " + file);
		}
		file.deleteOnExit();
		return file;
	}
}
