package norterex;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;

/**
 * File operations of the SVN side. I/O failures leave as CommitException, undeclared.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/** Creates the directory and its parents; fails when it can't be created. */
	@SneakyThrows
	public static void mkdirs(@NotNull File dir) {
		if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
			throw new CommitException("Can't create directory " + dir);
		}
	}

	public static void createDirectories(@NotNull File dir) {
		mkdirs(dir);
	}

	public static void createDirectory(@NotNull File dir) {
		mkdirs(dir);
	}

	/** The children of a directory; empty for a file or a missing directory. */
	@NotNull
	public static File[] listFiles(@NotNull File dir) {
		final File[] files = dir.listFiles();
		return files != null ? files : new File[0];
	}

	/** Deletes a file, or a directory with everything below it. */
	public static boolean delete(@NotNull File file) {
		if (file.isDirectory() && !isSymbolicLink(file)) {
			for (File child : listFiles(file)) {
				delete(child);
			}
		}
		return file.delete() || !file.exists();
	}

	/** Renames, trying again up to attempts times with a short pause, as another process may hold the file. */
	public static boolean rename(@NotNull File from, @NotNull File to, int attempts) {
		for (int i = 0; i < Math.max(1, attempts); i++) {
			if (from.renameTo(to)) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	@NotNull
	@SneakyThrows
	public static byte[] readBytes(@NotNull File file) {
		try {
			return java.nio.file.Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
	}

	@SneakyThrows
	public static void copy(@NotNull InputStream in, @NotNull OutputStream out) {
		final byte[] buffer = new byte[8192];
		int read;
		try {
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			throw CommitException.wrap(e);
		}
	}

	/** Closes and reports a failure as CommitException. */
	@SneakyThrows
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				throw CommitException.wrap(e);
			}
		}
	}

	/** Closes and ignores a failure. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}

	private static boolean isSymbolicLink(File file) {
		return java.nio.file.Files.isSymbolicLink(file.toPath());
	}
}
