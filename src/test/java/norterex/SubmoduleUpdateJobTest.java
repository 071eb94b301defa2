package norterex;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Submodule update, reset and unregister on a clone whose submodule is cloned, through
 * the program's submodule classes and repository handler, run against the installed git executable.
 */
public class SubmoduleUpdateJobTest {

	private static final File GIT = new File("/usr/bin/git");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void updateResetAndUnregister() throws Exception {
		final File sub = init(temp.newFolder("sub"));
		final File parent = init(temp.newFolder("parent"));
		GitOperationsJobsTest.git(parent, "-c", "protocol.file.allow=always", "submodule", "add", "-q", sub.getAbsolutePath(), "lib");
		GitOperationsJobsTest.git(parent, "commit", "-q", "-m", "add lib");
		final File clone = new File(temp.getRoot(), "clone");
		GitOperationsJobsTest.git(temp.getRoot(), "-c", "protocol.file.allow=always", "clone", "-q", "--recurse-submodules", parent.getAbsolutePath(), clone.getAbsolutePath());
		final File lib = new File(clone, "lib");
		final String first = GitOperationsJobsTest.git(lib, "rev-parse", "HEAD").trim();
		GitOperationsJobsTest.git(sub, "commit", "-q", "--allow-empty", "-m", "second");
		GitOperationsJobsTest.git(new File(parent, "lib"), "pull", "-q");
		GitOperationsJobsTest.git(parent, "commit", "-q", "-am", "lib second");
		final String second = GitOperationsJobsTest.git(sub, "rev-parse", "HEAD").trim();

		final GitRunner runner = new GitRunner(GIT, Environments.DEFAULT, EmptyOptions.INSTANCE);
		final RepositorySession session = new RepositorySession(runner, new CommandFactory(Condition2.DEFAULT), new FileRepositoryFactory(GIT), GitConfigLoader.open(runner.getFileSystem()), null);
		final CommandParams params = new SessionListener(session).open(new Directory(clone));
		final CheckoutSource window = new CheckoutSource() {
			public GitInstallation getConfig() { return () -> runner; }
			public RepositoryContext getRepoContext() { return null; }
			public ProgressReporter getProgress() { return NullProgressReporter.INSTANCE; }
			public Selection getSelection() { return directory -> {}; }
		};

		// Update, as Pull joins it: built before the pull, run after it; the submodule fetches and checks out the pulled commit.
		final SubmoduleUpdater2 updater = SubmoduleUpdater2.create(params.getPathResolver(), RepositoryCache.of(params), window);
		GitOperationsJobsTest.git(clone, "pull", "-q");
		updater.update(null, true, true, true, reporter(), (entry, type, flagged) -> {}, NullProgressReporter.INSTANCE, CancelToken.NONE);
		assertEquals(second, GitOperationsJobsTest.git(lib, "rev-parse", "HEAD").trim());

		// Reset: a submodule moved away is checked out at the registered commit again.
		GitOperationsJobsTest.git(lib, "checkout", "-q", first);
		SubmoduleResetter.reset(Collections.singletonList(FilePath.of("lib")), params.getPathResolver(), false, FetchMode.NO_FETCH, true, reporter(), (entry, type, flagged) -> {},
			RepositoryCache.of(params), NullProgressReporter.INSTANCE, CancelToken.NONE);
		assertEquals(second, GitOperationsJobsTest.git(lib, "rev-parse", "HEAD").trim());

		// Unregister: the gitlink and the .gitmodules section go, the submodule's files stay.
		params.getRepositoryHandler().cleanRepository(FilePath.of("lib"), CommandOutput.NONE);
		assertEquals("", GitOperationsJobsTest.git(clone, "ls-files", "--stage", "lib").trim());
		assertFalse(GitOperationsJobsTest.git(clone, "show", ":.gitmodules").contains("lib"));
		assertTrue(new File(lib, ".git").exists());
	}

	/** Reset in the session whose pool opened the submodule's directory before the submodule was cloned. */
	@Test(timeout = 60000)
	public void resetAfterCloneInSameSession() throws Exception {
		final File sub = init(temp.newFolder("sub"));
		final String first = GitOperationsJobsTest.git(sub, "rev-parse", "HEAD").trim();
		GitOperationsJobsTest.git(sub, "commit", "-q", "--allow-empty", "-m", "second");
		final File parent = init(temp.newFolder("parent"));
		GitOperationsJobsTest.git(parent, "-c", "protocol.file.allow=always", "submodule", "add", "-q", sub.getAbsolutePath(), "lib");
		GitOperationsJobsTest.git(parent, "commit", "-q", "-m", "add lib");
		final File clone = new File(temp.getRoot(), "clone");
		GitOperationsJobsTest.git(temp.getRoot(), "clone", "-q", parent.getAbsolutePath(), clone.getAbsolutePath());
		final File lib = new File(clone, "lib");

		final GitRunner runner = new GitRunner(GIT, Environments.DEFAULT, EmptyOptions.INSTANCE);
		final GitSettings settings = new GitSettings();
		settings.setGitExe(GIT);
		final RepositoryPool pool = new RepositoryPool(settings);
		final CommandParams params = new SessionListener(new RepositorySession(runner, new CommandFactory(Condition2.DEFAULT), pool, GitConfigLoader.open(runner.getFileSystem()), null)).open(new Directory(clone));
		// The scanner opens the empty submodule directory and refreshes it, as RepoFactory does.
		pool.openRepository(lib).refresh();
		GitOperationsJobsTest.git(clone, "-c", "protocol.file.allow=always", "submodule", "update", "-q", "--init");
		final String second = GitOperationsJobsTest.git(lib, "rev-parse", "HEAD").trim();
		GitOperationsJobsTest.git(lib, "checkout", "-q", first);

		SubmoduleResetter.reset(Collections.singletonList(FilePath.of("lib")), params.getPathResolver(), false, FetchMode.NO_FETCH, true, reporter(), (entry, type, flagged) -> {},
			RepositoryCache.of(params), NullProgressReporter.INSTANCE, CancelToken.NONE);
		assertEquals(second, GitOperationsJobsTest.git(lib, "rev-parse", "HEAD").trim());
	}

	/** A scanner's reset closes its pooled repository once more than it opened it: the window's lock is released once, with no failed check. */
	@Test(timeout = 60000)
	public void lifecyclesAreToldOneCloseForEachOpen() throws Exception {
		final File repo = init(temp.newFolder("repo"));
		final GitSettings settings = new GitSettings();
		settings.setGitExe(GIT);
		final RepositoryPool pool = new RepositoryPool(settings);
		final int[] holds = new int[1];
		pool.register(file -> new RepoLifecycle() {
			public void onOpen() {
				holds[0]++;
			}

			public void onClose() {
				assertTrue("a close without an open", --holds[0] >= 0);
			}
		});
		final GitRepository repository = pool.openRepository(repo);
		repository.refresh();
		pool.closeRepository(repository);
		assertEquals(0, holds[0]);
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

	private static File init(File dir) throws Exception {
		GitOperationsJobsTest.git(dir, "init", "-q");
		GitOperationsJobsTest.git(dir, "config", "user.name", "Tester");
		GitOperationsJobsTest.git(dir, "config", "user.email", "tester@example.com");
		GitOperationsJobsTest.git(dir, "commit", "-q", "--allow-empty", "-m", "initial");
		return dir;
	}
}
