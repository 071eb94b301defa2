/*
 * Tests chooser filters built from a semicolon-separated list of wildcard patterns, and how an
 * export name without an extension gets one.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class FilePatternFilterTest {
	@Test
	public void namesMatchAnyWholeTokenOfThePattern() {
		// Tokens are trimmed and empty ones skipped; ? stands for exactly one character, and a
		// pattern must match the whole name, so client-12.pem, me.p12.bak and mexp12 fail.
		final FilePatternFilter filter = new FilePatternFilter("Certificates", "*.p12; client-?.pem;;");
		assertTrue(filter.accepts(new File("/keys/me.p12")));
		assertTrue(filter.accepts(new File("client-1.pem")));
		assertFalse(filter.accepts(new File("client-12.pem")));
		assertFalse(filter.accepts(new File("me.p12.bak")));
		assertFalse(filter.accepts(new File("mexp12")));
		// A list with only separators has no patterns and accepts nothing.
		assertFalse(new FilePatternFilter("None", ";").accepts(new File("a")));
	}

	@Test
	public void exportNamesWithoutExtensionGetTheFiltersExtension() {
		final WildcardExtensionFilter filter = new WildcardExtensionFilter("HTML-files", "*.html");
		// A name without an extension gets .html from the filter's pattern, one with an extension
		// keeps it, and a bare * pattern adds nothing.
		assertEquals("log.html", filter.resolve("log", filter));
		assertEquals("log.htm", filter.resolve("log.htm", filter));
		assertEquals("notes", new WildcardExtensionFilter("All", "*").resolve("notes", null));
	}
}
