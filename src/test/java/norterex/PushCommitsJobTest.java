/*
 * Sets up a repository with one commit, a bare clone of it as origin and a branch tracking origin,
 * then adds three empty commits. The program's branch tracking, opened through a repository
 * session, lists those commits as ahead, and the push sends only the middle one to the remote
 * branch. The test passes when the bare remote's branch points at that commit, so the commit after
 * it stays unpushed.
 */
package norterex;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * push commits: the Pushable Commits window lists the tracking's ahead commits; Push Commits
 * pushes the commits up to the selected one to the tracked branch of a bare remote.
 */
public class PushCommitsJobTest {

	private static final File GIT = new File("/usr/bin/git");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void pushUpToSelectedCommit() throws Exception {
		final File repo = temp.newFolder("repo");
		final File bare = new File(temp.getRoot(), "bare.git");
		git(repo, "init", "-q");
		git(repo, "-c", "user.name=T", "-c", "user.email=t@e", "commit", "-q", "--allow-empty", "-m", "c1");
		// The bare clone holds only c1, so the later commits are exactly the ones ahead of origin.
		git(repo, "clone", "-q", "--bare", ".", bare.getAbsolutePath());
		git(repo, "remote", "add", "origin", bare.getAbsolutePath());
		// The fetch creates origin/<branch>, which the -u on the next call needs to exist.
		git(repo, "fetch", "-q", "origin");
		final String branch = git(repo, "rev-parse", "--abbrev-ref", "HEAD");
		git(repo, "branch", "-q", "-u", "origin/" + branch);
		for (String message : new String[] {"c2", "c3", "c4"}) {
			git(repo, "-c", "user.name=T", "-c", "user.email=t@e", "commit", "-q", "--allow-empty", "-m", message);
		}
		final GitRunner runner = new GitRunner(GIT, Environments.DEFAULT, EmptyOptions.INSTANCE);
		// Every call on this proxy throws, so the test fails if tracking or push reaches a
		// service.
		final ServiceFactory services = (ServiceFactory) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ServiceFactory.class}, (proxy, method, args) -> {
			throw new AssertionError("not used here: " + method.getName());
		});
		final CommandParams params = new SessionListener(new RepositorySession(runner, services, new FileRepositoryFactory(GIT), GitConfigLoader.open(runner.getFileSystem()), null)).open(new Directory(repo));

		final List ahead = BranchTracking.create(RefName2.forLocalBranch(branch), params, true, false).getAhead();
		assertEquals(3, ahead.size());
		// Of c2, c3 and c4, c3 sits in the middle at index 1 in either order.
		final ChangeSpec selected = (ChangeSpec) ahead.get(1);
		assertEquals("c3", selected.getSummary());
		final Map refs = new HashMap();
		refs.put(new ObjectRef(selected.getId()), BranchName.of(branch));
		new PushCommand(new RemoteConfig("origin", RemoteUrl.fromFile(bare), null), new BranchRefMap(refs, false), false).push(params, new Reporter() {
			public CommandOutput getMonitor() {
				return CommandOutput.NONE;
			}

			public void info(String text) {
			}

			public void warn(String text) {
			}
		}, new ProgressReporter() {
			public void setStatusText(String text) {
			}

			public void setProgress(double fraction) {
			}
		}, CancelToken.NONE);
		assertEquals(selected.getHash(), git(bare, "rev-parse", "refs/heads/" + branch));
	}

	private static String git(File dir, String... args) throws Exception {
		// Trimming drops git's trailing newline, so rev-parse output compares equal to a hash.
		return GitOperationsJobsTest.git(dir, args).trim();
	}
}
