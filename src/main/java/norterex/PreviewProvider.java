package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads the two sides of a change for the preview.
 */
public interface PreviewProvider {
	/**
	 * The path the preview shows.
	 */
	@NotNull
	FilePath getDescriptor();

	/**
	 * The contents of both sides, or null when there is nothing to show.
	 */
	@Nullable
	PreviewContent load(@NotNull LoadControl control) throws IOException, PreviewLoadException;
}
