/*
 * Each test starts from a repository with one commit of a.txt, made with the git command line,
 * then drives GitCommitOperations or GitStashOperations through a GitRunner and checks the outcome
 * with git status --porcelain and the file contents. The git helper sets GIT_CONFIG_NOSYSTEM so a
 * system-wide git config cannot change the outcome, merges standard error into the output and
 * throws AssertionError with that output on a nonzero exit, which lets callers expect a failing
 * command. The runner uses the git executable at a fixed path, while the helper runs whichever git
 * the PATH finds.
 */
package norterex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The git operations of staging, stashing, branching and merging, run through the program's
 * command classes against a real repository and the installed git executable.
 */
public class GitOperationsJobsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File repo;
	private GitRunner runner;

	@Before
	public void setUp() throws Exception {
		repo = temp.newFolder("repo");
		git(repo, "init", "-q");
		// Commits need a user name and email; setting them in the repository's own config
		// overrides any global identity.
		git(repo, "config", "user.name", "Tester");
		git(repo, "config", "user.email", "tester@example.com");
		write("a.txt", "one\n");
		git(repo, "add", "a.txt");
		git(repo, "commit", "-q", "-m", "initial");
		runner = new GitRunner(new File("/usr/bin/git"), Environments.DEFAULT, EmptyOptions.INSTANCE);
	}

	/** stage, unstage and discard a modified file. */
	@Test(timeout = 60000)
	public void stageUnstageDiscard() throws Exception {
		final GitCommitOperations ops = new GitCommitOperations(runner, repo);
		final List paths = Collections.singletonList(FilePath.of("a.txt"));
		write("a.txt", "two\n");

		// processItemsWithOptions stages the change, processItems unstages it and discardItems
		// restores the committed text, as the status after each call shows.
		ops.processItemsWithOptions(paths, false, false, CommandOutput.NONE, null);
		// Porcelain status puts the index column first and the working tree second, so "M  a.txt"
		// is staged and " M a.txt" is changed but not staged; status() strips only trailing
		// whitespace, so the leading space survives.
		assertEquals("M  a.txt", status());

		ops.processItems(paths, CommandOutput.NONE, null);
		assertEquals(" M a.txt", status());

		ops.discardItems(paths, CommandOutput.NONE, null);
		assertEquals("", status());
		assertEquals("one\n", read("a.txt"));
	}

	/** save a stash, list it, apply it and drop it. */
	@Test(timeout = 60000)
	public void stashSaveApplyDrop() throws Exception {
		final GitStashOperations stash = new GitStashOperations(runner, repo);
		// A new repository has no refs/stash, so the list starts empty.
		assertTrue(stash.listEntries().isEmpty());
		write("a.txt", "stashed\n");

		// Saving the stash puts a.txt back to its committed content.
		stash.save(false, false, "my work", CommandOutput.NONE);
		assertEquals("one\n", read("a.txt"));
		final List entries = stash.listEntries();
		assertEquals(1, entries.size());
		final CommitId2 id = ((ChangeSpec) entries.get(0)).getCommitId();
		// The id of the single entry must be the commit that refs/stash points at.
		assertEquals(git(repo, "rev-parse", "refs/stash").trim(), id.getName());
		// A second route to the stash list, through StashManager on a repository opened by
		// FileRepositoryFactory, must give the same commit under the reflog name stash@{0}.
		final List listed = StashManager.listStashes(new FileRepositoryFactory(new File("/usr/bin/git")).openRepository(repo));
		assertEquals(1, listed.size());
		assertEquals(id, ((RefTarget) listed.get(0)).getCommitId());
		assertEquals("stash@{0}", ((RefTarget) listed.get(0)).getStashName());

		// Applying restores the stashed text but keeps the entry; removeRef then drops it, and
		// removing the same id again must throw DetailedException.
		stash.applyRef(id, false, false, CommandOutput.NONE);
		assertEquals("stashed\n", read("a.txt"));
		assertEquals(1, stash.listEntries().size());

		stash.removeRef(id, CommandOutput.NONE);
		assertTrue(stash.listEntries().isEmpty());
		try {
			stash.removeRef(id, CommandOutput.NONE);
			fail("a dropped stash must be reported missing");
		}
		catch (DetailedException expected) {
		}
	}

	/** checkout a new branch, commit there, then a conflicting merge fails and leaves the conflict. */
	@Test(timeout = 60000)
	public void checkoutNewBranchAndConflictingMerge() throws Exception {
		final GitCommitOperations ops = new GitCommitOperations(runner, repo);
		// The default branch name depends on git's configuration, so it is read from HEAD rather
		// than assumed.
		final String master = git(repo, "rev-parse", "--abbrev-ref", "HEAD").trim();

		// With a new name processEntry creates that branch from the given one and checks it out;
		// with null it checks out the given branch itself.
		ops.processEntry(RefName2.forLocalBranch(master), "feature", false, CommandOutput.NONE, null);
		assertEquals("feature", git(repo, "rev-parse", "--abbrev-ref", "HEAD").trim());
		write("a.txt", "feature\n");
		git(repo, "commit", "-q", "-am", "feature");

		ops.processEntry(RefName2.forLocalBranch(master), null, false, CommandOutput.NONE, null);
		assertEquals(master, git(repo, "rev-parse", "--abbrev-ref", "HEAD").trim());
		write("a.txt", "master\n");
		git(repo, "commit", "-q", "-am", "master");

		try {
			// Both branches changed the only line of a.txt, so merging feature conflicts, and the
			// exception must carry git's exit code 1.
			ops.processItemsFull(Arrays.asList(RefName2.forLocalBranch("feature")), true, true, false, false, CommandOutput.NONE);
			fail("a conflicting merge must fail");
		}
		catch (NoRepositoryException expected) {
			assertEquals(1, expected.getExitCode());
		}
		// UU marks a path unmerged on both sides.
		assertEquals("UU a.txt", status());

		// Resolving with theirs takes the feature side, stages the result and leaves feature's
		// text in the file.
		ops.resolveItems(Collections.singletonList(FilePath.of("a.txt")), ConflictSide.theirs, CommandOutput.NONE, null);
		assertEquals("M  a.txt", status());
		assertEquals("feature\n", read("a.txt"));
	}

	private String status() throws Exception {
		// Untracked files are left out and trailing whitespace, the final newline included, is
		// stripped, so a clean tree gives an empty string.
		return git(repo, "status", "--porcelain", "--untracked-files=no").replaceAll("\\s+$", "");
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(repo, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(repo, name).toPath()), StandardCharsets.UTF_8);
	}

	static String git(File dir, String... args) throws Exception {
		final String[] command = new String[args.length + 1];
		command[0] = "git";
		System.arraycopy(args, 0, command, 1, args.length);
		final ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		builder.environment().put("GIT_CONFIG_NOSYSTEM", "1");
		final Process process = builder.start();
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			throw new AssertionError("git " + String.join(" ", args) + ": " + out);
		}
		return out;
	}
}
