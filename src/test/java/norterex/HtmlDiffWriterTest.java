/*
 * Writes a small side-by-side diff to an HTML file through HtmlDiffWriter and inspects the markup,
 * then checks that a file in a missing folder fails only when close is called.
 */
package norterex;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HtmlDiffWriterTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Fixed colors for added, removed and changed rows; the assertions look only at cell classes.
	 */
	private final ExportOptions colors = new ExportOptions() {
		public Color addedColor() {
			return Color.GREEN;
		}

		public Color removedColor() {
			return Color.RED;
		}

		public Color changedColor() {
			return Color.BLUE;
		}
	};

	@Test
	public void exportedRowsAreEscapedTabExpandedAndWrapped() throws Exception {
		final File file = new File(temp.getRoot(), "diff.html");
		// The left header contains angle brackets to show they are escaped, and the last argument
		// is the tab width.
		final HtmlDiffWriter writer = new HtmlDiffWriter(file, "a.txt <HEAD>", "a.txt", colors, 4);
		writer.setLineWrapWidth(12);
		// With tab width 4, x\ty becomes x and three spaces up to column 4, written as a space and
		// two &nbsp; so the browser keeps them.
		writer.addEqualLines("x\ty", "x\ty", 1, 1);
		// A removed line with nothing opposite gets an empty number cell and an empty cell on the
		// right, and its < and & are escaped.
		writer.addRemovedLine("a < b && c", 2);
		// With wrap width 12 the 16 characters split after the twelfth, giving 0123456789ab, a
		// <br> and cdef.
		writer.addAddedLine("0123456789abcdef", 2);
		writer.close();
		final String html = new String(Files.readAllBytes(file.toPath()));
		assertTrue(html, html.contains("a.txt &lt;HEAD&gt;</td>"));
		assertTrue(html, html.contains("<td class=\"lineNumber\">1</td><td class=\"equal\">x &nbsp;&nbsp;y</td>"));
		assertTrue(html, html.contains("<td class=\"lineNumber\">2</td><td class=\"removed\">a &lt; b &amp;&amp; c</td><td class=\"lineNumber\"></td><td class=\"empty\"></td>"));
		assertTrue(html, html.contains("<td class=\"added\">0123456789ab<br>cdef</td>"));
		// The file ends with the closing table and body tags, separated by the platform line
		// separator.
		assertTrue(html, html.trim().endsWith("</table>" + System.lineSeparator() + "</body>"));
	}

	@Test
	public void aFileThatCannotBeWrittenIsReportedOnClose() throws Exception {
		// The folder named missing is never created; the error must surface as
		// FileNotFoundException from close, while adding a line does not throw.
		final HtmlDiffWriter writer = new HtmlDiffWriter(new File(temp.getRoot(), "missing/diff.html"), "a", "b", colors, 4);
		writer.addAddedLine("x", 1);
		try {
			writer.close();
			fail("no error reported");
		}
		catch (FileNotFoundException expected) {
		}
	}
}
