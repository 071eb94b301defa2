package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One side of a file compare: the file's content, its text encoding and line endings, and, for
 * an editable side, the options the edited text is saved with.
 */
public interface EditorContext {

	/** The name shown for the side, e.g. the path with the revision. */
	String getEncodingName();

	/** The bytes of the side's content. */
	ContentSource getContentSource();

	/** The text file with the encoding the content is read with. */
	EncodedTextFile getEncoding();

	/** The save options of an editable side; null when the side is read-only. */
	@Nullable
	DiffOptions getViewModel();

	File getFile();

	RepoEntry2 getRepository();
}
