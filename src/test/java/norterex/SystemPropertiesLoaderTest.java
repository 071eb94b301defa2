package norterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemPropertiesLoaderTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void firstStartCopiesTheDefaultsFileAndLaterStartsKeepTheUsersEdits() throws Exception {
		final File file = new File(temp.getRoot(), "norterex.properties");
		final SystemPropertiesLoader loader = new SystemPropertiesLoader(file, "norterex.home");
		loader.extractResource("/norterex.properties");
		try (InputStream in = getClass().getResourceAsStream("/norterex.properties")) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
		Files.write(file.toPath(), "tester.edited=yes\n".getBytes(StandardCharsets.ISO_8859_1));
		loader.extractResource("/norterex.properties");
		assertEquals("tester.edited=yes\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void propertiesBecomeSystemPropertiesTrimmedAndUnquotedExceptTheHomeKey() throws Exception {
		final File file = new File(temp.getRoot(), "norterex.properties");
		Files.write(file.toPath(), "tester.quoted=\"a b\"\ntester.spaced = 5  \ntester.home=/elsewhere\n".getBytes(StandardCharsets.ISO_8859_1));
		try {
			new SystemPropertiesLoader(file, "tester.home").loadProperties();
			assertEquals("a b", System.getProperty("tester.quoted"));
			assertEquals("5", System.getProperty("tester.spaced"));
			assertNull(System.getProperty("tester.home"));
		}
		finally {
			System.clearProperty("tester.quoted");
			System.clearProperty("tester.spaced");
			System.clearProperty("tester.home");
		}
	}
}
