/*
 * Chains an EolDetectingInputStream under an EolOutputStream so a single read pass records which
 * line endings the input had and rewrites them to the target ending, with the detector queried
 * only after the stream is drained.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class EolStreamsTest {
	@Test
	public void blobLineEndingsAreDetectedWhileTheyAreNormalized() throws Exception {
		EolDetectingInputStream detecting = new EolDetectingInputStream(stream("a\r\nb\r\n"));
		assertEquals("a\nb\n", readAll(new EolOutputStream(detecting, EolValue.LF)));
		assertEquals(EolValue.CRLF, detecting.getDetectedEol());
		assertFalse(detecting.hasMixedLineEndings());

		detecting = new EolDetectingInputStream(stream("a\nb\r\nc\r"));
		// The input has LF, CRLF and a lone CR at the end; each becomes CRLF, and the detector
		// reports mixed endings.
		assertEquals("a\r\nb\r\nc\r\n", readAll(new EolOutputStream(detecting, EolValue.CRLF)));
		assertTrue(detecting.hasMixedLineEndings());

		// Without any line break nothing is rewritten and the detected ending stays UNDEF.
		detecting = new EolDetectingInputStream(stream("no line end"));
		assertEquals("no line end", readAll(new EolOutputStream(detecting, EolValue.LF)));
		assertFalse(detecting.hasLineEnding());
		assertEquals(EolValue.UNDEF, detecting.getDetectedEol());
	}

	private static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII));
	}

	private static String readAll(InputStream in) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The three-byte buffer makes each read return only a few bytes, so a CR and its LF can
		// fall into different reads of the stream under test.
		final byte[] buffer = new byte[3];
		// The loop ends on -1 at end of stream, and also on a zero count.
		for (int count; (count = in.read(buffer)) > 0; )
			out.write(buffer, 0, count);
		return new String(out.toByteArray(), StandardCharsets.US_ASCII);
	}
}
