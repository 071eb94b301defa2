package norterex;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * Saves an edited document into its file, in the file's encoding and with the line separator of
 * the text format.
 */
public final class FileContentWriter implements DiffOptions {

	@NotNull
	private final FileWrapper target;
	@NotNull
	private final EncodedTextFile encoding;
	@NotNull
	private final EncodedTextFile state;

	/**
	 * @param target   the file written
	 * @param encoding the text file whose encoding the document is written in
	 * @param state    the format of the file as it was read
	 */
	public FileContentWriter(@NotNull FileWrapper target, @NotNull EncodedTextFile encoding, @NotNull EncodedTextFile state) {
		this.target = target;
		this.encoding = encoding;
		this.state = state;
	}

	public MergeOptions2 getState() {
		return state;
	}

	public void write(@NotNull SwingDocument document, TextFormat format) throws IOException {
		LineSeparator separator = format != null ? format.getSeparator() : null;
		OutputStream out = new FileOutputStream(target.getFile());
		try {
			Writer writer = new BufferedWriter(encoding.openWriter(out));
			DocumentWriter.writeDocument(document, writer, separator);
			writer.flush();
		} finally {
			out.close();
		}
	}
}
