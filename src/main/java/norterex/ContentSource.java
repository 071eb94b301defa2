package norterex;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * The bytes of one side of a compare, readable as often as needed.
 */
public interface ContentSource {

	/** A new stream over the whole content; the caller closes it. */
	@NotNull
	InputStream openStream() throws IOException;
}
