/*
 * Runs the program's commit, merge, branch, tag and push commands against the installed git in a
 * fresh repository with one commit. setUp builds a RepositorySession whose service factory is a
 * dynamic proxy that serves only the commit handler and the serializer, and opens CommandParams on
 * the repository. Each test then checks the results by calling git directly. The last test drives
 * the Swing commit dialog instead, checking that an empty message brings a warning and leaves the
 * dialog open.
 */
package norterex;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Commit (commit, nothing to commit, undo last commit), branch (add branch, add tag) and
 * push (to a bare remote, rejected push) through the program's command classes, run in a
 * CommandParams session against the installed git executable.
 */
public class CommitBranchPushJobsTest {

	/**
	 * A fixed path: these tests expect git at /usr/bin/git.
	 */
	private static final File GIT = new File("/usr/bin/git");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File repo;
	private GitRunner runner;
	private CommandParams params;

	@Before
	public void setUp() throws Exception {
		repo = temp.newFolder("repo");
		GitOperationsJobsTest.git(repo, "init", "-q");
		GitOperationsJobsTest.git(repo, "config", "user.name", "Tester");
		GitOperationsJobsTest.git(repo, "config", "user.email", "tester@example.com");
		write(repo, "a.txt", "one\n");
		GitOperationsJobsTest.git(repo, "add", "a.txt");
		// Every test starts from this single commit of a.txt, so a new commit's HEAD~1 is this
		// one.
		GitOperationsJobsTest.git(repo, "commit", "-q", "-m", "initial");
		runner = new GitRunner(GIT, Environments.DEFAULT, EmptyOptions.INSTANCE);
		// The service factory hands out the program's git command classes for this session.
		final ServiceFactory services = (ServiceFactory) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ServiceFactory.class}, (proxy, method, args) -> {
			if (method.getName().equals("createCommitHandler")) {
				return new GitCommitOperations(runner, repo);
			}
			if (method.getName().equals("createSerializer")) {
				return new GitBranchAndTagCommand((CommandParams) args[0]);
			}
			throw new AssertionError("not used here: " + method.getName());
		});
		final RepositorySession session = new RepositorySession(runner, services, new FileRepositoryFactory(GIT), GitConfigLoader.open(runner.getFileSystem()), null);
		// Opening on the repository root gives the params whose resolver, undo commands and branch
		// operations the tests use.
		params = new SessionListener(session).open(new Directory(repo));
	}

	/** commit the staged change, refuse a commit with nothing to commit, undo the last commit. */
	@Test(timeout = 60000)
	public void commitNothingToCommitAndUndo() throws Exception {
		final GitCommitCommand commit = new GitCommitCommand(params.getResolver(), runner, repo);
		final String initial = head();
		write(repo, "a.txt", "two\n");
		GitOperationsJobsTest.git(repo, "add", "a.txt");

		// The message has a subject, a blank line and a body; git log %B must give it back
		// verbatim after trimming.
		commit.executeWithOptions("second\n\nbody", false, false, false, false, CommandOutput.NONE);
		assertEquals("second\n\nbody", GitOperationsJobsTest.git(repo, "log", "-1", "--format=%B").trim());
		assertEquals(initial, GitOperationsJobsTest.git(repo, "rev-parse", "HEAD~1").trim());
		// The command must leave no file whose name starts with "commit" in the repository folder.
		assertEquals("[]", java.util.Arrays.toString(repo.list((dir, name) -> name.startsWith("commit"))));

		try {
			// Nothing is staged any more, so the command is expected to throw DetailedException.
			commit.executeWithOptions("empty", false, false, false, false, CommandOutput.NONE);
			fail("nothing to commit must fail");
		}
		catch (DetailedException expected) {
		}

		// Undo moves HEAD back to the initial commit but keeps the change staged, as the porcelain
		// line "M  a.txt" (staged, clean in the work tree) shows.
		params.getUndoCommands().undoLastCommit(CommandOutput.NONE);
		assertEquals(initial, head());
		assertEquals("M  a.txt", GitOperationsJobsTest.git(repo, "status", "--porcelain").trim());
		try {
			// The initial commit has no parent to return to, so a second undo must throw.
			params.getUndoCommands().undoLastCommit(CommandOutput.NONE);
			fail("the first commit can't be undone");
		}
		catch (DetailedException expected) {
		}
	}

	/** Merge: a merge that stops on a conflict fails with the CONFLICT lines git prints (on stdout) as its detail. */
	@Test(timeout = 60000)
	public void conflictingMergeNamesTheConflictInItsDetail() throws Exception {
		// side and the original branch both change a.txt's only line, so merging side back
		// conflicts; "checkout -" returns to the previous branch.
		GitOperationsJobsTest.git(repo, "checkout", "-q", "-b", "side");
		write(repo, "a.txt", "side\n");
		GitOperationsJobsTest.git(repo, "commit", "-q", "-a", "-m", "side");
		GitOperationsJobsTest.git(repo, "checkout", "-q", "-");
		write(repo, "a.txt", "main\n");
		GitOperationsJobsTest.git(repo, "commit", "-q", "-a", "-m", "main");
		try {
			new GitCommitOperations(runner, repo).processItemsFull(java.util.Collections.singletonList(RefName2.forLocalBranch("side")), true, true, false, false, CommandOutput.NONE);
			fail("the merge must stop on the conflict");
		}
		catch (DetailedException e) {
			// git prints its CONFLICT lines on stdout, so this checks that stdout ends up in the
			// exception's detail.
			assertTrue(e.getDetail(), e.getDetail().contains("CONFLICT (content): Merge conflict in a.txt"));
		}
	}

	/** add a branch at HEAD and an annotated tag. */
	@Test(timeout = 60000)
	public void addBranchAndTag() throws Exception {
		// The serializer served in setUp is a GitBranchAndTagCommand, which is why this cast
		// succeeds.
		final GitBranchAndTagCommand branches = (GitBranchAndTagCommand) params.getBranchOperations();
		branches.createBranch(RefName2.forLocalBranch("topic"), null, false, CommandOutput.NONE);
		assertEquals(head(), GitOperationsJobsTest.git(repo, "rev-parse", "refs/heads/topic").trim());
		// the new branch tracks the current one, as Create Branch configures it from a start branch
		final String current = GitOperationsJobsTest.git(repo, "rev-parse", "--abbrev-ref", "HEAD").trim();
		branches.setUpstream(RefName2.forLocalBranch("topic"), RefName2.forLocalBranch(current), CommandOutput.NONE);
		// git stores the upstream as the full ref name, so branch.topic.merge must read
		// refs/heads/ plus the current branch.
		assertEquals("refs/heads/" + current, GitOperationsJobsTest.git(repo, "config", "branch.topic.merge").trim());

		// A tag with a message is annotated: cat-file reports a tag object, and ^{commit} peels it
		// back to HEAD.
		branches.createTag("v1.0", null, false, "release one", CommandOutput.NONE);
		assertEquals(head(), GitOperationsJobsTest.git(repo, "rev-parse", "v1.0^{commit}").trim());
		assertEquals("tag", GitOperationsJobsTest.git(repo, "cat-file", "-t", "refs/tags/v1.0").trim());
	}

	/** push a branch to a bare remote by file path; a non-fast-forward push is rejected. */
	@Test(timeout = 60000)
	public void pushToBareRemoteAndRejectedPush() throws Exception {
		final File bare = temp.newFolder("bare.git");
		// A bare repository has no checked-out branch, so a push to any branch name is accepted.
		GitOperationsJobsTest.git(bare, "init", "-q", "--bare");
		GitOperationsJobsTest.git(repo, "remote", "add", "origin", bare.getAbsolutePath());
		final String branch = GitOperationsJobsTest.git(repo, "rev-parse", "--abbrev-ref", "HEAD").trim();
		final Map refs = new HashMap();
		refs.put(RefName2.forLocalBranch(branch), null);
		final PushCommand push = new PushCommand(new RemoteConfig("origin", RemoteUrl.fromFile(bare), null), new BranchRefMap(refs, false), false);

		// The reporter and progress sinks discard everything, and CancelToken.NONE never cancels.
		push.push(params, reporter(), progress(), CancelToken.NONE);
		assertEquals(head(), GitOperationsJobsTest.git(bare, "rev-parse", "refs/heads/" + branch).trim());

		// Rewrite the pushed commit so the next push is not a fast-forward.
		write(repo, "a.txt", "rewritten\n");
		// Amending replaces the pushed commit with a sibling on the same parent, so the remote
		// branch is no longer an ancestor and the next push is not a fast-forward.
		GitOperationsJobsTest.git(repo, "commit", "-q", "-a", "--amend", "-m", "rewritten");
		try {
			push.push(params, reporter(), progress(), CancelToken.NONE);
			fail("a non-fast-forward push must be rejected");
		}
		catch (DetailedException expected) {
		}
		// The rejected push must leave the remote branch where it was.
		assertNotEquals(head(), GitOperationsJobsTest.git(bare, "rev-parse", "refs/heads/" + branch).trim());
	}

	private String head() throws Exception {
		return GitOperationsJobsTest.git(repo, "rev-parse", "HEAD").trim();
	}

	private static void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static Reporter reporter() {
		return new Reporter() {
			public CommandOutput getMonitor() {
				return CommandOutput.NONE;
			}

			public void info(String text) {
			}

			public void warn(String text) {
			}
		};
	}

	private static ProgressReporter progress() {
		return new ProgressReporter() {
			public void setStatusText(String text) {
			}

			public void setProgress(double fraction) {
			}
		};
	}

	/** Commit with an empty message is refused with a warning, and the commit dialog stays open. */
	@Test(timeout = 60000)
	public void emptyMessageKeepsTheCommitDialogOpen() throws Exception {
		// The dialog is opened from invokeLater, so the test thread stays free to find and click
		// its buttons.
		SwingUtilities.invokeLater(() -> new CommitDialog("", null, WindowRegistry.instance.getDefaultHost()).isConfirmed());
		final java.awt.Dialog dialog = PreferencesJobTest.showing("Commit");
		SwingUtilities.invokeLater(() -> PreferencesJobTest.find(dialog, "Commit", AbstractButton.class).doClick());
		// The Commit click with an empty message must bring up a warning with an OK button.
		final java.awt.Dialog warning = PreferencesJobTest.showing("OK");
		SwingUtilities.invokeAndWait(() -> PreferencesJobTest.find(warning, "OK", AbstractButton.class).doClick());
		// An empty task on the event thread lets events queued by the OK click run before the
		// dialog is checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(dialog.isShowing());
		// Cancel closes the dialog, so it does not outlive the test.
		SwingUtilities.invokeAndWait(() -> PreferencesJobTest.find(dialog, "Cancel", AbstractButton.class).doClick());
	}
}
