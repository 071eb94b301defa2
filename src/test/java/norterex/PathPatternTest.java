/*
 * Compares PathPattern matching with real git: for each ignore line, the entries git check-ignore
 * reports must equal those the pattern matches, given whether each entry is a directory. It also
 * checks that a comment line and a bare "!" parse to null, and that parsed patterns format back,
 * with a trailing CR dropped and a leading slash added to a pattern with an inner slash.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathPatternTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Created as directories; membership in this list also tells matches() whether an entry is a
	 * directory.
	 */
	private static final List DIRECTORIES = Arrays.asList("build", "src/build", "doc");
	private static final String[] FILES = {"a.o", "src/a.o", "doc/readme.txt", "foo", "abc.txt"};

	@Test
	public void ignorePatternsMatchTheEntriesGitIgnores() throws Exception {
		final File root = temp.newFolder("repo");
		Git.init().setDirectory(root).call().getRepository().close();
		final List entries = new ArrayList(DIRECTORIES);
		entries.addAll(Arrays.asList(FILES));
		for (Object entry : entries) {
			final File file = new File(root, (String)entry);
			if (DIRECTORIES.contains(entry))
				file.mkdirs();
			else
				Files.write(file.toPath(), new byte[0]);
		}
		// Each line tries one gitignore rule: extension glob, root anchor, directory-only, inner
		// slash, single-character and bracket wildcards, and a plain name.
		for (String line : new String[] {"*.o", "/build", "build/", "doc/*.txt", "src/build", "a?c.txt", "[ab]*.o", "foo"}) {
			final PathPattern pattern = PathPattern.parseLine(line);
			final List matched = new ArrayList();
			for (Object entry : entries) {
				if (pattern.matches((String)entry, DIRECTORIES.contains(entry)))
					matched.add(entry);
			}
			// The line serves as the failure message, and the comparison is order-sensitive, as
			// both lists follow the order of entries.
			assertEquals(line, gitIgnored(root, line, entries), matched);
		}
	}

	@Test
	public void linesWithoutAPatternAreSkippedAndPatternsFormatBack() throws Exception {
		assertNull(PathPattern.parseLine("  # comment"));
		assertNull(PathPattern.parseLine("!"));
		final PathPattern negated = PathPattern.parseLine("!/build/");
		assertTrue(negated.isNegated());
		assertEquals("!/build/", PathPattern.format(negated));
		// a line of a .gitignore with CRLF line ends
		assertEquals("!/build/", PathPattern.format(PathPattern.parseLine("!/build/\r")));
		assertEquals("/doc/*.txt", PathPattern.format(PathPattern.parseLine("doc/*.txt")));
	}

	/**
	 * Writes the single line as the repository's .gitignore, replacing the one of the previous
	 * call, and asks git check-ignore which entries it ignores; git prints one path per line, and
	 * empty output means none.
	 */
	private static List gitIgnored(File root, String pattern, List entries) throws Exception {
		Files.write(new File(root, ".gitignore").toPath(), (pattern + "\n").getBytes(StandardCharsets.UTF_8));
		final List command = new ArrayList(Arrays.asList("git", "check-ignore", "--"));
		command.addAll(entries);
		final Process process = new ProcessBuilder(command).directory(root).start();
		final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		// Standard output is read to its end before waiting, so the process cannot stall on a full
		// pipe.
		process.waitFor();
		return output.length() == 0 ? new ArrayList() : Arrays.asList(output.split("\n"));
	}
}
