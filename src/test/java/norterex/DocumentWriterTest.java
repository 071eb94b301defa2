/*
 * Checks that DocumentWriter.writeDocument copies a SwingDocument's text to a Writer, turning each
 * newline into the chosen LineSeparator and adding no break after the last line when the text has
 * none.
 */
package norterex;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

public class DocumentWriterTest {
	@Test
	public void savedTextUsesTheChosenSeparatorAndKeepsAMissingLastBreak() throws Exception {
		final SwingDocument document = new SwingDocument();
		document.insertString(0, "one\ntwo\n\nthree", null);
		final StringWriter out = new StringWriter();
		DocumentWriter.writeDocument(document, out, LineSeparator.CRLF);
		// With CRLF each of the three newlines becomes a carriage return plus line feed, and
		// "three" is written with nothing after it.
		assertEquals("one\r\ntwo\r\n\r\nthree", out.toString());
	}

	@Test
	public void aDocumentLongerThanOneReadChunkIsWrittenWhole() throws Exception {
		final StringBuilder text = new StringBuilder();
		// Appends numbered lines until there are at least 250000 characters; with LF the separator
		// changes nothing, so the output must match the input exactly.
		for (int i = 0; text.length() < 250000; i++)
			text.append("line ").append(i).append('\n');
		final SwingDocument document = new SwingDocument();
		document.insertString(0, text.toString(), null);
		final StringWriter out = new StringWriter();
		DocumentWriter.writeDocument(document, out, LineSeparator.LF);
		assertEquals(text.toString(), out.toString());
	}
}
