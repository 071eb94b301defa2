/*
 * Reads and writes text through the given reader and writer factories, optionally turning each
 * "\n" into the format's line separator on output. encode and decode go through openWriter and
 * openReader, so whole strings get the same conversion as streams. normalize goes the other way
 * and turns any line break back into "\n".
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * Reads and writes text in a charset. With convertLineSeparators, the "\n" line breaks of the
 * text in memory are written as the format's line separator.
 */
final class DefaultTextCodec implements TextCodec {
	private final ReaderFactory readers;
	private final WriterFactory writers;
	private final TextFormat format;
	private final boolean convertLineSeparators;

	DefaultTextCodec(@NotNull ReaderFactory readers, @NotNull WriterFactory writers, @NotNull TextFormat format, boolean convertLineSeparators) {
		this.readers = readers;
		this.writers = writers;
		this.format = format;
		this.convertLineSeparators = convertLineSeparators;
	}

	@NotNull
	public TextFormat getOptions() {
		return this.format;
	}

	@NotNull
	public Reader openReader(@NotNull InputStream in) throws IOException {
		return this.readers.openReader(in);
	}

	@NotNull
	public Writer openWriter(@NotNull OutputStream out) throws IOException {
		Writer writer = this.writers.openWriter(out);
		// With conversion off, or with a separator that is already "\n", the factory's writer is
		// returned unwrapped because substitution would change nothing.
		if (!this.convertLineSeparators || "\n".equals(this.format.getLineSeparator()))
			return writer;
		final String separator = this.format.getLineSeparator();
		// FilterWriter passes bulk writes straight through, so all three write forms are
		// overridden to send every char through write(int); with "\r\n", the text "a\nb" goes out
		// as 'a', "\r\n", 'b'.
		return new FilterWriter(writer) {
			public void write(int c) throws IOException {
				// Here out is FilterWriter's own field, the wrapped writer, not the stream
				// parameter of openWriter.
				if (c == '\n')
					out.write(separator);
				else
					out.write(c);
			}

			public void write(char[] buffer, int offset, int length) throws IOException {
				for (int i = 0; i < length; i++)
					write(buffer[offset + i]);
			}

			public void write(String text, int offset, int length) throws IOException {
				for (int i = 0; i < length; i++)
					write(text.charAt(offset + i));
			}
		};
	}

	@NotNull
	public byte[] encode(@NotNull String text) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Writer writer = openWriter(bytes);
			writer.write(text);
			// Closing flushes the writer chain before the bytes are taken; reading them first
			// could miss buffered output.
			writer.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			// ByteArrayOutputStream itself throws no IOException, so a failure here comes from the
			// writer chain and is rethrown unchecked.
			throw new UncheckedIOException(e);
		}
	}

	@NotNull
	public String decode(@NotNull byte[] bytes) {
		try {
			Reader reader = openReader(new ByteArrayInputStream(bytes));
			StringWriter text = new StringWriter();
			char[] buffer = new char[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = reader.read(buffer)) > 0; )
				text.write(buffer, 0, n);
			reader.close();
			return text.toString();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Text with its line breaks made "\n".
	 */
	public String normalize(String text) {
		// "\r\n" is replaced before the lone '\r', otherwise it would become "\n\n"; "a\r\nb\rc"
		// gives "a\nb\nc", and null stays null.
		return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n');
	}
}
