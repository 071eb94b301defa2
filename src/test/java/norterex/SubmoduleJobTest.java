package norterex;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Submodule initialize and synchronize through the repository handler the program's
 * CommandFactory hands a CommandParams session, run against the installed git executable.
 */
public class SubmoduleJobTest {

	private static final File GIT = new File("/usr/bin/git");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void initializeAndSynchronize() throws Exception {
		final File sub = init(temp.newFolder("sub"));
		final File parent = init(temp.newFolder("parent"));
		GitOperationsJobsTest.git(parent, "-c", "protocol.file.allow=always", "submodule", "add", "-q", sub.getAbsolutePath(), "lib");
		GitOperationsJobsTest.git(parent, "commit", "-q", "-m", "add lib");
		final File clone = new File(temp.getRoot(), "clone");
		GitOperationsJobsTest.git(temp.getRoot(), "clone", "-q", parent.getAbsolutePath(), clone.getAbsolutePath());

		final GitRunner runner = new GitRunner(GIT, Environments.DEFAULT, EmptyOptions.INSTANCE);
		final RepositorySession session = new RepositorySession(runner, new CommandFactory(Condition2.DEFAULT), new FileRepositoryFactory(GIT), GitConfigLoader.open(runner.getFileSystem()), null);
		final CommandParams params = new SessionListener(session).open(new Directory(clone));
		final RepositoryHandler handler = params.getRepositoryHandler();

		// Initialize all: the URL of .gitmodules is copied to .git/config.
		handler.runDefault(CommandOutput.NONE);
		assertEquals(sub.getAbsolutePath(), GitOperationsJobsTest.git(clone, "config", "submodule.lib.url").trim());

		// Synchronize all: a changed URL in .gitmodules reaches .git/config.
		GitOperationsJobsTest.git(clone, "config", "-f", ".gitmodules", "submodule.lib.url", "file://" + sub.getAbsolutePath());
		handler.runWithProgress(null, CommandOutput.NONE, null);
		assertEquals("file://" + sub.getAbsolutePath(), GitOperationsJobsTest.git(clone, "config", "submodule.lib.url").trim());
	}

	private static File init(File dir) throws Exception {
		GitOperationsJobsTest.git(dir, "init", "-q");
		GitOperationsJobsTest.git(dir, "config", "user.name", "Tester");
		GitOperationsJobsTest.git(dir, "config", "user.email", "tester@example.com");
		GitOperationsJobsTest.git(dir, "commit", "-q", "--allow-empty", "-m", "initial");
		return dir;
	}
}
