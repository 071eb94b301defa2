/*
 * Builds an HTML table of label and value rows inside a wrapping table and compares the whole
 * markup string.
 */
package norterex;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class HtmlTableWriterTest {
	@Test
	public void valuesAreEscapedMissingValuesLeftOutAndFullRowsSpanAllColumns() {
		// The last argument 2 gives each value cell colspan 2, and a full-width cell spans those
		// plus the label column, 3 in all.
		final HtmlTableWriter writer = new HtmlTableWriter(new StringBuilder(), new SimpleDateFormat(), 2);
		writer.startTable();
		// In values &, <, > and double quotes are escaped, while cell writes its markup as given.
		writer.labelValueRow("Author", "Jo <jo@x.org> & \"co\"");
		// A null value drops the whole row, while an empty label still writes its row with an
		// empty label cell and no colon.
		writer.labelValueRow("Tag", null);
		writer.labelValueRow("", "x");
		writer.cell("<b>2 commits</b>");
		writer.endTable();
		assertEquals("<html><body><table border=\"0\"><tr><td><table>"
			+ "<tr valign=\"top\"><td nowrap width=\"1ex\" align=\"right\">Author:</td><td colspan=\"2\" nowrap>Jo &lt;jo@x.org&gt; &amp; &quot;co&quot;</td></tr>"
			+ "<tr valign=\"top\"><td nowrap width=\"1ex\" align=\"right\"></td><td colspan=\"2\" nowrap>x</td></tr>"
			+ "<tr valign=\"top\"><td colspan=\"3\" nowrap><b>2 commits</b></td></tr>"
			+ "</table></td></tr></table></body></html>", writer.finish());
	}
}
