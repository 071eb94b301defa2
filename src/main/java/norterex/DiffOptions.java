package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Saves the edited text of an editable compare side.
 */
public interface DiffOptions {

	/** The state of the side's file when it was read, used to detect outside changes. */
	MergeOptions2 getState();

	/** Writes the document with the text format (encoding, line separator, byte order mark). */
	void write(@NotNull SwingDocument document, TextFormat format) throws IOException;
}
