package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.StoredConfig;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RepoConfigTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void nearestAttributesDecideThenCoreEolThenAutoCrlf() throws Exception {
		final File root = temp.newFolder("repo");
		Git.init().setDirectory(root).call().getRepository().close();
		write(new File(root, ".gitattributes"), "*.txt eol=crlf\n* encoding=UTF-8\n");
		write(new File(root, "sub/.gitattributes"), "# scripts\n*.txt eol=lf\nbuild.cmd eol=crlf\n");
		assertEquals("lf", new RepoConfig(root, false).getEolStyle(new File(root, "sub/a.txt")));
		assertEquals("crlf", new RepoConfig(root, false).getEolStyle(new File(root, "sub/build.cmd")));
		assertEquals("crlf", new RepoConfig(root, false).getEolStyle(new File(root, "b.txt")));
		assertNull(new RepoConfig(root, false).getEolStyle(new File(root, "sub/c.md")));

		final StoredConfig config = Git.open(root).getRepository().getConfig();
		config.setBoolean("core", null, "autocrlf", true);
		config.save();
		assertEquals("crlf", new RepoConfig(root, false).getEolStyle(new File(root, "sub/c.md")));
		config.setString("core", null, "eol", "LF");
		config.save();
		assertEquals("lf", new RepoConfig(root, false).getEolStyle(new File(root, "sub/c.md")));
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
