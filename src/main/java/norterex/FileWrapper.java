/*
 * Wraps a file as a content source that reads it lazily: each openStream call opens a new
 * FileInputStream that the caller must close, and toString gives the path as given.
 */
package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * The content of a file on disk, read when a stream is opened.
 */
public final class FileWrapper implements ContentSource {

	@NotNull
	private final File file;

	public FileWrapper(@NotNull File file) {
		// Rejects null at construction, so wrap fails here with IllegalArgumentException rather
		// than later.
		if (file == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.file = file;
	}

	@NotNull
	public static ContentSource wrap(@NotNull File file) {
		return new FileWrapper(file);
	}

	@NotNull
	public File getFile() {
		return file;
	}

	@NotNull
	public InputStream openStream() throws IOException {
		return new FileInputStream(file);
	}

	@Override
	public String toString() {
		return file.getPath();
	}
}
