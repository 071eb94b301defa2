package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The content of one side of a file compare; by default the content of a file on disk.
 */
public class FileContent implements ContentSource {

	@Nullable
	private final File file;

	public FileContent(@NotNull File file) {
		this.file = file;
	}

	/** For contents that are not read from a file. */
	protected FileContent() {
		this.file = null;
	}

	/** A new stream over the whole content; the caller closes it. */
	@NotNull
	public InputStream open() throws IOException {
		if (file == null) {
			throw new IOException("no file");
		}
		return new FileInputStream(file);
	}

	@NotNull
	public final InputStream openStream() throws IOException {
		return open();
	}

	@Override
	public String toString() {
		return file != null ? file.getPath() : super.toString();
	}
}
