/*
 * Tests DocumentReader: content is decoded with the charset of the reader factory, split into
 * lines without their separators, and the separator found is reported; empty content gives no
 * lines and a null separator, and a ReadFilter that refuses makes the read throw
 * ReadCancelledException.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentReaderTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void fileIsSplitIntoLinesInItsEncodingAndKeepsItsLineSeparator() throws Exception {
		final File file = temp.newFile("a.txt");
		Files.write(file.toPath(), "Grüße\r\nzwei\r\n\r\ndrei".getBytes(StandardCharsets.UTF_8));
		final DocumentReader utf8 = DocumentReader.read(new FileContent(file), new CharsetReaderFactory("UTF-8"));
		// "\r\n\r\n" yields an empty line, and the last line counts even without a separator after
		// it.
		assertEquals(Arrays.asList("Grüße", "zwei", "", "drei"), utf8.getLines());
		assertSame(LineSeparator.CRLF, utf8.getLineSeparator());

		Files.write(file.toPath(), "Gr\u00fc\u00dfe\n".getBytes(StandardCharsets.ISO_8859_1));
		final DocumentReader latin1 = DocumentReader.read(new FileContent(file), new CharsetReaderFactory("ISO-8859-1"));
		// The same characters written as ISO-8859-1 bytes and read with that charset give the same
		// string, so decoding follows the factory.
		assertEquals(Collections.singletonList("Grüße"), latin1.getLines());
		assertSame(LineSeparator.LF, latin1.getLineSeparator());

		// Content can come from bytes in memory instead of a file.
		final DocumentReader empty = DocumentReader.read(ByteContentSource.of(new byte[0]), new CharsetReaderFactory("UTF-8"));
		assertEquals(Collections.emptyList(), empty.getLines());
		assertNull(empty.getLineSeparator());
	}

	@Test
	public void aCancelledReadStops() throws Exception {
		try {
			DocumentReader.read(ByteContentSource.of("a\nb\n".getBytes(StandardCharsets.UTF_8)), new CharsetReaderFactory("UTF-8"), new ReadFilter() {
				// Refusing at the first check makes the read stop with ReadCancelledException
				// instead of returning lines.
				public boolean accept() {
					return false;
				}
			});
			fail("read not cancelled");
		}
		catch (ReadCancelledException expected) {
		}
	}
}
