/*
 * Checks AttributeLine's gitattributes pattern matching against the git executable. For each
 * pattern, the sample paths that AttributeLine.matches accepts must equal the paths for which git
 * check-attr reports eol=lf in a fresh repository. gitMatches rewrites .gitattributes on every
 * call, so the same repository tests the patterns one at a time.
 */
package norterex;

import static org.junit.Assert.assertEquals;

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

public class AttributeLineTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static final String[] PATHS = {"x.txt", "docs/x.txt", "docs/sub/x.txt", "top.txt", "sub/top.txt", "build", "src/build",
		"a/b", "a/x/b", "a/x/y/b", "a/xb", "xbuild", "src/xbuild", "data/x", "data/x/y", "data", "foo.c", "fooo.c", "sub/fxo.c", "a.md", "c.md"};

	@Test
	public void patternsMatchThePathsGitGivesTheAttributeTo() throws Exception {
		final File root = temp.newFolder("repo");
		// Only the on-disk repository is needed, so the JGit Repository is closed at once and the
		// folder is left for the git command.
		Git.init().setDirectory(root).call().getRepository().close();
		for (String pattern : new String[] {"*.txt", "docs/*.txt", "/top.txt", "a/**/b", "**/build", "data/**", "f?o.c", "[ab]*.md"}) {
			final AttributeLine line = new AttributeLine(pattern + " eol=lf");
			// The attribute part is parsed too: eol=lf must come back with the value lf.
			assertEquals(pattern, "lf", line.get("eol").a());
			final List matched = new ArrayList();
			for (String path : PATHS) {
				if (line.matches(path))
					matched.add(path);
			}
			// The pattern is the assertion message, so a failure names the pattern that disagreed.
			assertEquals(pattern, gitMatches(root, pattern), matched);
		}
	}

	private static List gitMatches(File root, String pattern) throws Exception {
		Files.write(new File(root, ".gitattributes").toPath(), (pattern + " eol=lf\n").getBytes(StandardCharsets.UTF_8));
		// The "--" ends git's options, so every sample path is read as a path.
		final List command = new ArrayList(Arrays.asList("git", "check-attr", "eol", "--"));
		command.addAll(Arrays.asList(PATHS));
		final Process process = new ProcessBuilder(command).directory(root).start();
		final List matched = new ArrayList();
		// check-attr prints one "path: eol: value" line per path; only lf lines are kept, cut back
		// to the path, e.g. "docs/x.txt: eol: lf" gives "docs/x.txt".
		for (String output : new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
			if (output.endsWith(": eol: lf"))
				matched.add(output.substring(0, output.length() - ": eol: lf".length()));
		}
		// The output is read to its end before waitFor, so git cannot stall on a full pipe.
		assertEquals(0, process.waitFor());
		return matched;
	}
}
