package norterex;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a writer that encodes text into a byte stream, e.g. in a file's encoding.
 */
public interface WriterFactory {

	@NotNull
	Writer openWriter(@NotNull OutputStream out) throws IOException;

	@NotNull
	default Writer wrap(@NotNull OutputStream out) throws IOException {
		return openWriter(out);
	}
}
