/*
 * Checks TextSearch on a three-line Swing document, forward and backward, with case matching on or
 * off (the last argument), and that no match spans a line break.
 */
package norterex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextSearchTest {
	@Test
	public void findsForwardAndBackwardWithOrWithoutCaseButNeverAcrossLines() throws Exception {
		final SwingDocument document = new SwingDocument();
		// Offsets: Beta starts at 6, alphabeta at 11, and its beta at 16.
		document.insertString(0, "alpha\nBeta\nalphabeta\n", null);
		assertEquals(6, TextSearch.searchForward(document, "beta", 0, false));
		assertEquals(16, TextSearch.searchForward(document, "beta", 0, true));
		assertEquals(11, TextSearch.searchForward(document, "alpha", 1, true));
		assertEquals(11, TextSearch.searchBackward(document, "alpha", 19, true));
		assertEquals(0, TextSearch.searchBackward(document, "alpha", 10, true));
		assertEquals(-1, TextSearch.searchForward(document, "alpha\nBeta", 0, true));
		assertEquals(-1, TextSearch.searchForward(document, "gamma", 0, false));
	}
}
