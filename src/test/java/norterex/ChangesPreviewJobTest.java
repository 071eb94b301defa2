/*
 * Drives the Changes preview end to end. The repository gets a staged change on the first line of
 * a.txt and an unstaged trailing-space change on its last line. The working tree scan supplies the
 * file's entry, and a ProjectServices preview built on the event thread shows diffs for it. show
 * waits for each asynchronous load through a listener. The later steps switch compare modes,
 * toggle ignoring whitespace, and step between hunks by caret position.
 */
package norterex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * the Changes preview of a file the working tree scan lists, in the compare modes, with
 * whitespace changes ignored and moving to the next change.
 */
public class ChangesPreviewJobTest {

	private static final File GIT = new File("/usr/bin/git");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void previewModesIgnoreWhitespaceAndNextChange() throws Exception {
		final File repo = temp.newFolder("repo");
		GitOperationsJobsTest.git(repo, "init", "-q");
		GitOperationsJobsTest.git(repo, "config", "user.name", "Tester");
		GitOperationsJobsTest.git(repo, "config", "user.email", "tester@example.com");
		write(repo, "a.txt", "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n15\n");
		GitOperationsJobsTest.git(repo, "add", "a.txt");
		GitOperationsJobsTest.git(repo, "commit", "-q", "-m", "initial");
		write(repo, "a.txt", "one\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n15\n");
		GitOperationsJobsTest.git(repo, "add", "a.txt");
		write(repo, "a.txt", "one\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n15  \n");

		// The file as the project window's scan lists it.
		final GitRunner runner = new GitRunner(GIT, Environments.DEFAULT, EmptyOptions.INSTANCE);
		final Folder folder = Folder.create(repo, new FileRepositoryFactory(GIT), () -> runner, GitConfigLoader.open(runner.getFileSystem()));
		// The scan fills the folder's root node; every listener argument passed here does nothing.
		folder.scan(null, path -> {}, ScanListener.NO_OP, null, null);
		ChangeEntry2 file = null;
		for (Iterator it = folder.getRootNode().getEntries().iterator(); it.hasNext(); ) {
			final Object entry = it.next();
			if (entry instanceof ChangeEntry2 && ((ChangeEntry2) entry).getPath().getName().equals("a.txt")) {
				file = (ChangeEntry2) entry;
			}
		}
		assertNotNull(file);

		final RepositorySession session = new RepositorySession(runner, new CommandFactory(Condition2.DEFAULT), new FileRepositoryFactory(GIT), GitConfigLoader.open(runner.getFileSystem()), null);
		// The preview reaches the repository and the session through this source, and both come
		// from the one session built above.
		final RepoSource source = new RepoSource() {
			public CommandParams getRepository(PathResolver2 resolver) {
				return new SessionListener(session).open(resolver);
			}

			public RepositorySession getContext(boolean includeAll) {
				return session;
			}
		};
		final Preferences2 preferences = new Preferences2();
		final ProjectServices[] preview = new ProjectServices[1];
		SwingUtilities.invokeAndWait(() -> {
			preview[0] = new ProjectServices(preferences.getUiSettings().getComparators(), preferences.getGlobalTextComponentSettings(),
				preferences.getComparePreviewSettings(), new CompositeListener(), new EncodingStore());
			preview[0].setup(source, new EncodingStore());
			preview[0].createChangesTab();
		});

		final ChangeEntry2 selected = file;
		assertEquals("a.txt\n@@ -12,4 +12,4 @@\n 12\n 13\n 14\n-15\n+15  \n", show(preview[0], () -> preview[0].setCurrent(selected, true)));
		final Action3 headVsIndex = preview[0].createModeAction("HEAD vs. Index", ComparePreviewSettings.MODE_HEAD_INDEX);
		// HEAD vs. Index shows just the staged line-1 change.
		assertEquals("a.txt\n@@ -1,4 +1,4 @@\n-1\n+one\n 2\n 3\n 4\n", show(preview[0], headVsIndex::execute));
		final Action3 headVsWorkingTree = preview[0].createModeAction("HEAD vs. Working Tree", ComparePreviewSettings.MODE_HEAD_WORKING_TREE);
		// Against HEAD both changes appear as two hunks; this text is kept to find the hunk header
		// offsets later.
		final String both = show(preview[0], headVsWorkingTree::execute);
		assertTrue(both, both.contains("+one\n") && both.contains("+15  \n"));

		SwingUtilities.invokeAndWait(() -> {
			final Action3 ignoreWhitespace = preview[0].getIgnoreWhitespaceAction();
			ignoreWhitespace.setSelected(true);
			ignoreWhitespace.execute();
			// With whitespace ignored, the trailing-space hunk drops out and only the line-1 hunk
			// remains.
			assertEquals("a.txt\n@@ -1,4 +1,4 @@\n-1\n+one\n 2\n 3\n 4\n", preview[0].getPreviewView().text.getText());
			ignoreWhitespace.setSelected(false);
			ignoreWhitespace.execute();
			// With whitespace counted again, two Next steps must put the caret on the "@@ -12"
			// header and one Previous on the "@@ -1," header, at the offsets found in the HEAD vs.
			// working tree text.
			preview[0].createNextAction(null).execute();
			preview[0].createNextAction(null).execute();
			assertEquals(both.indexOf("@@ -12"), preview[0].getPreviewView().text.getCaretPosition());
			preview[0].createPreviousAction(null).execute();
			assertEquals(both.indexOf("@@ -1,"), preview[0].getPreviewView().text.getCaretPosition());
		});
	}

	/** The preview's text once the load started by change is shown. */
	private static String show(ProjectServices preview, Runnable change) throws Exception {
		// Set by the listener when the preview reports a load, and read only on the event thread.
		final boolean[] loaded = {false};
		final Callback2 listener = () -> loaded[0] = true;
		// The listener is added in the same event task that starts the change, so a fast load
		// cannot be missed.
		SwingUtilities.invokeAndWait(() -> {
			preview.addListener(listener);
			change.run();
		});
		// Polls every 50 ms on the event thread until the listener has fired; only the test's
		// timeout bounds this loop.
		while (true) {
			final String[] text = {null};
			SwingUtilities.invokeAndWait(() -> text[0] = loaded[0] ? preview.getPreviewView().text.getText() : null);
			if (text[0] != null) {
				// The listener is removed so that a later call of show is not signalled by it.
				SwingUtilities.invokeAndWait(() -> preview.removeListener(listener));
				return text[0];
			}
			Thread.sleep(50);
		}
	}

	private static void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
