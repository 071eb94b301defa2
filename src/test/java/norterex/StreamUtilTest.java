package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class StreamUtilTest {
	@Test
	public void helperRequestLinesAreReadAsTextAndNumbers() throws IOException {
		final InputStream in = stream("ask\nhost.example\n2222\n1234567890123\nbad\nno end");
		assertEquals("ask", StreamUtil.readLine(in));
		assertEquals("host.example", StreamUtil.readLine(in));
		assertEquals(2222, StreamUtil.readInt(in));
		assertEquals(1234567890123L, StreamUtil.readLong(in));
		try {
			StreamUtil.readInt(in);
			fail("bad number accepted");
		}
		catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("bad"));
		}
		try {
			StreamUtil.readLine(in);
			fail("line without end accepted");
		}
		catch (EOFException expected) {
		}
	}

	@Test
	public void copyRelaysEverythingWhetherOrNotTheStreamReportsAvailableBytes() throws IOException {
		final byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte)i;
		final ByteArrayOutputStream bulk = new ByteArrayOutputStream();
		StreamUtil.copyStream(new ByteArrayInputStream(data), bulk);
		assertEquals(data.length, bulk.size());

		final ByteArrayOutputStream trickle = new ByteArrayOutputStream();
		StreamUtil.copyStream(new FilterInputStream(new ByteArrayInputStream(data)) {
			@Override
			public int available() {
				return 0;
			}
		}, trickle);
		assertEquals(new String(data, StandardCharsets.ISO_8859_1), new String(trickle.toByteArray(), StandardCharsets.ISO_8859_1));
	}

	private static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
