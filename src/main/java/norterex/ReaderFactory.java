package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a reader that decodes a byte stream as text, e.g. in a file's encoding.
 */
public interface ReaderFactory {

	@NotNull
	Reader openReader(@NotNull InputStream in) throws IOException;

	@NotNull
	default Reader create(@NotNull InputStream in) throws IOException {
		return openReader(in);
	}
}
