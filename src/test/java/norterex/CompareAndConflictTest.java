/*
 * Tests the compare view's line diff under its comparison options, how those options normalise
 * whitespace and case, the search for a conflict-marker block around a given line, and the
 * hand-off of a real merge conflict's index stages to the conflict solver. The last test builds a
 * conflicted repository with the git command line, opens it in a repository session, and captures
 * the solver's action and compare request through a proxy host and a lambda instead of a window.
 */
package norterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompareAndConflictTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Renders each DiffChange as "=" for equal or "!" for changed, followed by left offset+length
	 * and right offset+length, so a whole diff can be checked as one string.
	 */
	private static String blocks(List changes) {
		List<String> result = new ArrayList<String>();
		for (Object each : changes) {
			DiffChange change = (DiffChange) each;
			result.add((change.isEqual() ? "=" : "!") + change.getLeftOffset() + "+" + change.getLeftLength() + "/" + change.getRightOffset() + "+" + change.getRightLength());
		}
		return result.toString();
	}

	/** D1: the compare window's line diff under the user's ignore whitespace / ignore case settings. */
	@Test(timeout = 10000)
	public void lineDiffHonoursIgnoreWhitespaceAndCaseSettings() {
		List<String> left = Arrays.asList("same", "a  b", "Case", "old", "tail");
		List<String> right = Arrays.asList("same", "a b", "case", "new", "tail", "added");
		BuiltinComparators settings = new BuiltinComparators();
		// With no option every line from 1 to 3 differs ("a  b"/"a b", "Case"/"case",
		// "old"/"new"), giving one changed block 1+3 on both sides; "added" has no left line, so
		// it is a change of left length 0 at offset 5.
		assertEquals("[=0+1/0+1, !1+3/1+3, =4+1/4+1, !5+0/5+1]", blocks(ComparisonResult.diff(left, right, settings.getComparisonOptions())));
		settings.setIgnoreWhitespace(true);
		assertEquals("[=0+2/0+2, !2+2/2+2, =4+1/4+1, !5+0/5+1]", blocks(ComparisonResult.diff(left, right, settings.getComparisonOptions())));
		settings.setCompareOption(true);
		assertEquals("[=0+3/0+3, !3+1/3+1, =4+1/4+1, !5+0/5+1]", blocks(ComparisonResult.diff(left, right, settings.getComparisonOptions())));
		// Identical inputs give a single equal block covering both sides.
		assertEquals("[=0+2/0+2]", blocks(ComparisonResult.diff(Arrays.asList("x", "y"), Arrays.asList("x", "y"), new ComparisonOptions(false, false, false))));
	}

	@Test(timeout = 10000)
	public void whitespaceIsCollapsedAndEdgesTrimmedOnlyInTrimMode() {
		ComparisonOptions keepEdges = new ComparisonOptions(true, false, false);
		ComparisonOptions trim = new ComparisonOptions(true, true, false);
		// As these assertions show, the first flag collapses runs of whitespace, the second also
		// trims the line ends, and with the third off case still counts.
		assertTrue(keepEdges.equalsNormalized("a \t b", "a b"));
		assertFalse("leading whitespace counts without trim", keepEdges.equalsNormalized("  a", "a"));
		assertTrue(trim.equalsNormalized("  a b\t", "a b"));
		// Collapsing turns whitespace into one space but never removes it, so "ab" and "a b" stay
		// different.
		assertFalse("whitespace between words still separates them", trim.equalsNormalized("ab", "a b"));
		assertFalse("case counts unless ignored", trim.equalsNormalized("A", "a"));
		// With every flag off normalize returns the text as it is, case included.
		assertEquals("Ab", new ComparisonOptions(false, false, false).normalize("Ab"));
	}

	/**
	 * Each line is followed by '\n', so line i of the returned root is lines[i].
	 */
	private static DiffInput lines(String... lines) throws Exception {
		SwingDocument document = new SwingDocument();
		StringBuilder text = new StringBuilder();
		for (String line : lines) {
			text.append(line).append('\n');
		}
		document.insertString(0, text.toString(), null);
		return document.getRoot();
	}

	/** D2: the conflict solver finds the conflict around the caret line (start, separator, end). */
	@Test(timeout = 10000)
	public void conflictAroundTheCaretLineIsFound() throws Exception {
		ConflictMarkers markers = new ConflictMarkerDetector();
		DiffInput input = lines("top", "<<<<<<< ours", "mine", "=======", "theirs", ">>>>>>> branch", "middle",
				"<<<<<<< ours", "x", "||||||| base", "b", "=======", "y", ">>>>>>> branch");
		assertArrayEquals(new int[] {1, 3, 5}, ConflictController.findConflict(input, markers, 2));
		assertArrayEquals("on the start marker", new int[] {1, 3, 5}, ConflictController.findConflict(input, markers, 1));
		assertArrayEquals("on the end marker", new int[] {1, 3, 5}, ConflictController.findConflict(input, markers, 5));
		assertArrayEquals("diff3 conflict", new int[] {7, 11, 13}, ConflictController.findConflict(input, markers, 10));
		assertNull("before any conflict", ConflictController.findConflict(input, markers, 0));
		assertNull("between two conflicts", ConflictController.findConflict(input, markers, 6));
		assertNull("out of range", ConflictController.findConflict(input, markers, 99));
	}

	@Test(timeout = 10000)
	public void incompleteOrMalformedMarkersMakeNoConflict() throws Exception {
		ConflictMarkers markers = new ConflictMarkerDetector();
		assertNull("no separator", ConflictController.findConflict(lines("<<<<<<< a", "x", ">>>>>>> b"), markers, 1));
		assertNull("no end", ConflictController.findConflict(lines("<<<<<<< a", "x", "=======", "y"), markers, 1));
		// A second start marker before the separator breaks the block, so no conflict is reported.
		assertNull("a second start before the end", ConflictController.findConflict(lines("<<<<<<< a", "x", "<<<<<<< a", "=======", ">>>>>>> b"), markers, 1));
		assertNull("markers need the space / exact separator",
				ConflictController.findConflict(lines("<<<<<<<a", "x", "======= ", "y", ">>>>>>>b"), markers, 1));
	}

	/** D2: the conflict solver of a conflicted file gets index stage 1 as the base, 2 as left, 3 as right, the working tree file as the result. */
	@Test(timeout = 60000)
	public void conflictSolverGetsTheStagesAndTheWorkingTreeFile() throws Exception {
		final File repo = temp.newFolder("repo");
		GitOperationsJobsTest.git(repo, "init", "-q");
		commit(repo, "base");
		GitOperationsJobsTest.git(repo, "checkout", "-q", "-b", "side");
		commit(repo, "right");
		// "checkout -" returns to the first branch, so the "left" commit diverges from "side" and
		// the merge must conflict on a.txt.
		GitOperationsJobsTest.git(repo, "checkout", "-q", "-");
		commit(repo, "left");
		try {
			// The git helper asserts exit code 0, so the conflicting merge throws an
			// AssertionError, which is caught so the repository stays mid-merge.
			GitOperationsJobsTest.git(repo, "merge", "-q", "side");
		}
		catch (AssertionError conflict) {
		}
		final File git = new File("/usr/bin/git");
		final GitRunner runner = new GitRunner(git, Environments.DEFAULT, EmptyOptions.INSTANCE);
		final RepositorySession session = new RepositorySession(runner, new CommandFactory(() -> false), new FileRepositoryFactory(git), GitConfigLoader.open(runner.getFileSystem()), null);
		final CommandParams params = new SessionListener(session).open(new Directory(repo));
		final RepoFile file = new RepoFile(params.getRoot(), FilePath.of("a.txt"));
		final CompareRequest[] request = new CompareRequest[1];
		final CommandExecutor[] action = new CommandExecutor[1];
		// Every call on the proxy host stores its first argument as the action, which captures the
		// CommandExecutor that openConflictSolver hands over; the last lambda records the
		// CompareRequest and returns null.
		OpenConflictAction.openConflictSolver(file, (CommandPanelHost) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {CommandPanelHost.class},
				(proxy, method, args) -> action[0] = (CommandExecutor) args[0]), (entry, compare, owner) -> {
			request[0] = compare;
			return null;
		});
		// The captured action runs with a RepoSource that returns the opened params and session
		// whatever is asked, and with no cancellation.
		action[0].execute(new RepoSource() {
			public CommandParams getRepository(PathResolver2 resolver) {
				return params;
			}

			public RepositorySession getContext(boolean includeAll) {
				return session;
			}
		}, null, CancelToken.NONE, null);
		// Stage 1 holds the base commit's text, stage 2 ("ours") the left commit's and stage 3
		// ("theirs") the side branch's.
		assertEquals("base\n", read(request[0].getAncestorFile()));
		assertEquals("left\n", read(request[0].getOursFile()));
		assertEquals("right\n", read(request[0].getTheirsFile()));
		// The result file is the working tree file itself, not a copy.
		assertEquals(file.getFile(), request[0].getMergedFile());
	}

	private static void commit(File repo, String text) throws Exception {
		Files.write(new File(repo, "a.txt").toPath(), (text + "\n").getBytes(StandardCharsets.UTF_8));
		GitOperationsJobsTest.git(repo, "add", "a.txt");
		// The -c settings give the commit an author identity, so it does not depend on the user's
		// git configuration.
		GitOperationsJobsTest.git(repo, "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-m", text);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
