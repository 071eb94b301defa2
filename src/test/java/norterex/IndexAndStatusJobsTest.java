/*
 * The setup builds one repository holding the states the scan reports: a merge conflict on
 * conflict.txt, an unstaged and a staged change, an untracked file, a file matched by .gitignore,
 * and a nested repository. listIndex reads the index through JGit's DirCache on the repository the
 * factory opened, scanStatus captures what ScanListener2 prints to System.out during a TreeWalker
 * walk, and the last test turns the merge head into a branch name. Git commands go through the
 * helper of GitOperationsJobsTest, which throws AssertionError on a nonzero exit.
 */
package norterex;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.lib.Repository;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command line jobs C2 (--list-index) and C3 (--status) through the classes
 * CommandLineLauncher chains: FileRepositoryFactory, GitRepository, TreeWalker, ScanListener2.
 */
public class IndexAndStatusJobsTest {

	/**
	 * The git executable at a fixed path, given to the factory and the runner; the setup's own
	 * commands run whichever git the PATH finds.
	 */
	private static final File GIT = new File("/usr/bin/git");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File repo;

	@Before
	public void setUp() throws Exception {
		repo = temp.newFolder("repo");
		git(repo, "init", "-q");
		write(repo, ".gitignore", "*.log\n");
		write(repo, "modified.txt", "one\n");
		write(repo, "staged.txt", "one\n");
		write(repo, "conflict.txt", "base\n");
		git(repo, "add", ".");
		git(repo, "commit", "-q", "-m", "initial");
		// The current branch name is read rather than assumed, since it depends on git's default
		// branch setting.
		final String main = git(repo, "rev-parse", "--abbrev-ref", "HEAD").trim();
		git(repo, "checkout", "-q", "-b", "other");
		write(repo, "conflict.txt", "other\n");
		git(repo, "commit", "-q", "-am", "other");
		git(repo, "checkout", "-q", main);
		write(repo, "conflict.txt", "main\n");
		git(repo, "commit", "-q", "-am", "main");
		// Both branches changed the single line of conflict.txt, so the merge stops with a nonzero
		// exit, which the helper turns into the AssertionError caught here.
		try {
			git(repo, "merge", "-q", "other");
			fail("the merge must conflict");
		}
		catch (AssertionError expected) {
		}
		// These changes come after the conflict, so the index keeps the three stages of
		// conflict.txt alongside the staged staged.txt.
		write(repo, "modified.txt", "two\n");
		write(repo, "staged.txt", "two\n");
		git(repo, "add", "staged.txt");
		write(repo, "untracked.txt", "new\n");
		write(repo, "build.log", "ignored\n");
		final File nested = new File(repo, "nested");
		nested.mkdir();
		// An inner repository with its own .git, which the scan must queue instead of listing its
		// file.
		git(nested, "init", "-q");
		write(nested, "inner.txt", "inner\n");
	}

	/** C2: the index of the repository opened through the factory, with the conflict's three stages. */
	@Test(timeout = 60000)
	public void listIndex() throws Exception {
		final GitRepository repository = new FileRepositoryFactory(GIT).openRepository(repo);
		final Repository jgit = repository.getRepository();
		final DirCache cache = new DirCache(jgit.getIndexFile(), jgit.getFS());
		// Entries are sorted by path, then stage: the conflict shows as stages 1 to 3 for base,
		// ours and theirs, and untracked or ignored files have no entry at all.
		cache.read();
		final List lines = new ArrayList();
		for (int i = 0; i < cache.getEntryCount(); i++) {
			lines.add(cache.getEntry(i).getStage() + " " + cache.getEntry(i).getPathString());
		}
		assertEquals("[0 .gitignore, 1 conflict.txt, 2 conflict.txt, 3 conflict.txt, 0 modified.txt, 0 staged.txt]", lines.toString());
	}

	/** C3: the scan prints each changed file with its working tree and index codes and queues the nested repository. */
	@Test(timeout = 60000)
	public void scanStatus() throws Exception {
		final GitRunner runner = new GitRunner(GIT, Environments.DEFAULT, EmptyOptions.INSTANCE);
		final GitRepository repository = new FileRepositoryFactory(GIT).openRepository(repo);
		final TreeWalker walker = TreeWalker.create(new RepositoryContext4(repository, runner, GitConfigLoader.open(runner.getFileSystem())), BooleanCondition.NEVER);
		// A one-element array so ScanListener2 can add to the count; toScan receives nested
		// repositories found during the walk.
		final int[] fileCount = {0};
		final List toScan = new ArrayList();
		final ByteArrayOutputStream captured = new ByteArrayOutputStream();
		final PrintStream out = System.out;
		// ScanListener2 prints to System.out, so the stream is swapped for a buffer and restored
		// in finally even when the walk throws.
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		try {
			walker.walk(FilePath.ROOT, DepthLevel.INFINITY, new ScanListener2(fileCount, toScan));
		}
		finally {
			System.setOut(out);
		}
		final String printed = captured.toString("UTF-8");
		// Each line shows the working tree code before the index code: ignored build.log is I,
		// conflict.txt is M with C, staged.txt has only an index M, untracked.txt is ?, and the
		// unchanged .gitignore is not printed.
		assertTrue(printed, printed.contains("  I     build.log"));
		assertTrue(printed, printed.contains("  M C   conflict.txt"));
		assertTrue(printed, printed.contains("    M   staged.txt"));
		assertTrue(printed, printed.contains("  M     modified.txt"));
		assertTrue(printed, printed.contains("  ?     untracked.txt"));
		assertFalse(printed, printed.contains(".gitignore"));
		assertEquals(6, fileCount[0]);
		assertEquals(1, toScan.size());
		// Paths are compared in canonical form, since the temporary folder may be reached through
		// a symbolic link.
		assertEquals(new File(repo, "nested").getCanonicalFile(), ((File) toScan.get(0)).getCanonicalFile());
		// The icon column takes the working tree change before the unchanged index state.
		assertEquals(StatusIcon.UNCHANGED, StatusIconColumn.iconFor(ChangeType3.unchanged, FileKind.unchanged));
		assertNotEquals(StatusIcon.UNCHANGED, StatusIconColumn.iconFor(ChangeType3.unchanged, FileKind.modified));
		assertNotEquals(StatusIcon.UNCHANGED, StatusIconColumn.iconFor(ChangeType3.unchanged, FileKind.missing));
	}

	/** The scan names the merge head by its local branch, though a remote branch points at it too. */
	@Test(timeout = 60000)
	public void mergeHeadIsNamedByItsLocalBranch() throws Exception {
		// Points a remote-tracking ref at the same commit as other, so two names lead to the merge
		// head and the local one must be chosen.
		git(repo, "update-ref", "refs/remotes/origin/other", "other");
		final GitRepository repository = new FileRepositoryFactory(GIT).openRepository(repo);
		// After the conflicted merge the first merge head is the commit of the other branch.
		final CommitId2 mergeHead = (CommitId2) repository.getMergeHeads(false).get(0);
		assertEquals("other", RefResolver.resolveRefName(repository, mergeHead));
	}

	private static void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String git(File dir, String... args) throws Exception {
		return GitOperationsJobsTest.git(dir, args);
	}
}
