/*
 * Checks the default EolRuleRegistry's mapping from Subversion eol-style and mime-type properties
 * to git's text and eol attributes. The reverse direction goes through resolve, whose flag decides
 * whether a text=auto rule becomes a native eol-style. matchesSvn tells whether given Subversion
 * properties can be carried by git attributes under that same flag.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EolRuleRegistryTest {
	private final EolRuleRegistry rules = EolRuleRegistry.getDefault();

	@Test
	public void svnPropertiesMapToGitAttributes() {
		// A fixed LF eol-style on a text mime type becomes text set with eol LF.
		final EolRule lf = rules.getRule(SvnEolValue.parse("LF"), SvnMimeType.parse("text/plain"));
		assertEquals(TextAttribute.SET, lf.getTextAttribute());
		assertEquals(EolValue.LF, lf.getEolAttribute());
		// Native style without a mime type maps to text=auto.
		assertEquals(TextAttribute.AUTO, rules.getRule(SvnEolValue.NATIVE, SvnMimeType.UNSET).getTextAttribute());
		// A non-text mime type, or a CR style even on text, leaves the text attribute unset.
		assertEquals(TextAttribute.UNSET, rules.getRule(SvnEolValue.CRLF, SvnMimeType.parse("image/png")).getTextAttribute());
		assertEquals(TextAttribute.UNSET, rules.getRule(SvnEolValue.CR, SvnMimeType.TEXT).getTextAttribute());
	}

	@Test
	public void gitAttributesMapBackToSvnPropertiesByTheNativeEolSetting() {
		// text=auto with undefined eol comes back as a native eol-style only when resolve gets
		// true; with false the style stays unset.
		final Resolved auto = rules.getRule(TextAttribute.AUTO, EolValue.UNDEF).resolve(true);
		assertEquals(SvnEolValue.NATIVE, auto.getSvnEolStyle());
		assertEquals(SvnMimeType.UNSET, auto.getSvnMimeType());
		assertEquals(SvnEolValue.UNSET, rules.getRule(TextAttribute.AUTO, EolValue.UNDEF).resolve(false).getSvnEolStyle());
		assertEquals(SvnEolValue.CRLF, rules.getRule(TextAttribute.SET, EolValue.CRLF).resolve(false).getSvnEolStyle());

		// A native style matches only with the flag set, and CR matches under neither flag.
		assertTrue(rules.matchesSvn(SvnEolValue.LF, SvnMimeType.UNSET, false));
		assertTrue(rules.matchesSvn(SvnEolValue.NATIVE, SvnMimeType.UNSET, true));
		assertFalse(rules.matchesSvn(SvnEolValue.NATIVE, SvnMimeType.UNSET, false));
		assertFalse("CR can't be kept in git attributes", rules.matchesSvn(SvnEolValue.CR, SvnMimeType.UNSET, true));
	}
}
