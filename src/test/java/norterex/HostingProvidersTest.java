/*
 * Starts a local HTTP server process once for the class, reading an accounts file, and points the
 * program at it through the norterex.hosting.server system property, restoring the old value
 * afterwards. The tests list repositories through each provider, check that a wrong password
 * brings an HTTP 401, and run an UpdateChecker against the same server, including its update
 * dialog. A check does not make the request itself but passes an Event to a callback, which the
 * tests collect and execute by hand.
 */
package norterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** H1: the providers list an account's repositories from the hosting stand-in (norterex.hosting.server). */
public class HostingProvidersTest {
	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder();

	private static Process server;
	private static String oldServer;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Each account line gives a provider, an account, a user and a secret followed by name:vcs
		// repositories; the two last lines set a clone URL base, which shows up in the Codebase
		// results, and the update the server offers.
		final File accounts = temp.newFile("accounts.txt");
		Files.write(accounts.toPath(), Arrays.asList(
				"github    -     alice token   tools:git site:git",
				"beanstalk acme  bob   secret  web:git docs:subversion old:mercurial",
				"codebase  acme  dev   secret  web/site:git web/wiki:svn",
				"unfuddle  acme  carol secret  app:git legacy:svn",
				"clone-base file:///srv/repos",
				"update 2.2.0 https://example.org/download 2013-05-01"), StandardCharsets.UTF_8);
		// Runs the server in a separate JVM on this test's class path; port 0 lets it take any
		// free port, which it reports on its first output line.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				"norterex.stub.HostingStubServer", "--port", "0", accounts.getPath()).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		final String line = out.readLine();
		// Reading that line before any test makes sure the server listens, and the base URL is
		// taken from the rest of it.
		assertTrue(line, line != null && line.startsWith("Listening on http://127.0.0.1:"));
		// keep draining the request log so the server never blocks on a full pipe
		final Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) {
				}
			} catch (IOException ignored) {
			}
		});
		// As a daemon the drain thread does not keep the JVM alive after the tests end.
		drain.setDaemon(true);
		drain.start();
		// setProperty returns the previous value, which the teardown puts back, or clears the
		// property when there was none.
		oldServer = System.setProperty("norterex.hosting.server", line.substring("Listening on ".length()));
	}

	@AfterClass
	public static void stopStandIn() {
		if (oldServer == null)
			System.clearProperty("norterex.hosting.server");
		else
			System.setProperty("norterex.hosting.server", oldServer);
		if (server != null)
			server.destroy();
	}

	private static String serverUrl() {
		return System.getProperty("norterex.hosting.server");
	}

	/**
	 * Turns each HostedRepository into "project/name url", leaving out the project part when it is
	 * null, so lists compare as plain strings.
	 */
	private static List<String> describe(List repositories) {
		final List<String> result = new ArrayList<String>();
		for (Object repository : repositories) {
			final HostedRepository hosted = (HostedRepository)repository;
			result.add((hosted.getProject() != null ? hosted.getProject() + "/" : "") + hosted.getName() + " " + hosted.getUrl());
		}
		return result;
	}

	@Test(timeout = 30000)
	public void githubListsTheAccountsRepositories() throws Exception {
		// Two repositories come back for the token account, tools first as in the accounts file.
		final List repositories = new GithubRepositorySearch(new ProxySettings()).searchRepositories("alice", "token");
		assertEquals(2, repositories.size());
		assertEquals("tools", ((GithubRepository)repositories.get(0)).getName());
		assertEquals("alice", ((GithubRepository)repositories.get(1)).getOwner());
	}

	@Test(timeout = 30000)
	public void beanstalkCodebaseAndUnfuddleGiveCloneUrlsByVcs() throws Exception {
		final ProxySettings proxy = new ProxySettings();
		// A URL depends on provider and vcs: git repositories get an SSH-style address, subversion
		// ones an HTTP address, and the mercurial repository is left out; the Codebase addresses
		// build on the clone base, with .git only for git.
		assertEquals(Arrays.asList("web git@acme.beanstalkapp.com:/web.git", "docs http://acme.svn.beanstalkapp.com/docs"),
				describe(new BeanstalkProvider(proxy).listRepositories("acme", "bob", "secret")));
		assertEquals(Arrays.asList("web/site file:///srv/repos/web/site.git", "web/wiki file:///srv/repos/web/wiki"),
				describe(new CodebaseProvider(proxy).listRepositories("acme", "dev", "secret")));
		// Only the count and the first entry are checked for this provider.
		final List<String> unfuddle = describe(new UnfuddleProvider(proxy).listRepositories("acme", "carol", "secret"));
		assertEquals(2, unfuddle.size());
		assertEquals("app git@acme.unfuddle.com:acme/app.git", unfuddle.get(0));
	}

	@Test(timeout = 30000)
	public void wrongPasswordIsRefusedWith401() throws Exception {
		// The two classes report the refusal differently, one in the exception message and the
		// other as the code of an IOExceptionWithCode.
		try {
			new BeanstalkProvider(new ProxySettings()).listRepositories("acme", "bob", "wrong");
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("HTTP 401"));
		}
		try {
			new GithubRepositorySearch(new ProxySettings()).searchRepositories("alice", "wrong");
			fail();
		} catch (IOException e) {
			assertEquals(401, ((IOExceptionWithCode)e).getCode());
		}
	}

	/**
	 * Describes the running program as version 2.2.0, the version the server offers, so the checks
	 * against that URL find no update.
	 */
	private static final VersionInfo version = new VersionInfo() {
		public String getProductName() { return "norterex"; }
		public String getVersion() { return "2.2.0"; }
		public java.util.Date getReleaseDate() { return null; }
		public String getChangeLogUrl() { return "2.2.0"; }
		public String getEdition() { return null; }
		public boolean isForced() { return false; }
	};

	@Test(timeout = 30000)
	public void updateCheckRunsWhenDueAndRecordsItsTime() throws Exception {
		final UpdateCheckSettings settings = new UpdateCheckSettings();
		final List<Event> requests = new ArrayList<Event>();
		final UpdateChecker checker = new UpdateChecker(new java.net.URL(serverUrl() + "/norterex/autoupdate?type=free&version=2.2.0"),
				version, true, null, null, settings, "auto");
		checker.check(false, null, requests::add);
		assertEquals(1, requests.size());
		// the asking version is the newest one: no update, no dialog, the time of the check is kept
		requests.get(0).execute(NullProgressReporter.INSTANCE, CancelToken.NONE);
		assertTrue(System.currentTimeMillis() - settings.getLastCheckTime() < 60000);
		// Right after a recorded check the next one is not due, and with the time reset but
		// checking disabled nothing is queued either, so the list still holds one Event.
		checker.check(false, null, requests::add);
		settings.setLastCheckTime(0);
		settings.setCheckEnabled(false);
		checker.check(false, null, requests::add);
		assertEquals(1, requests.size());

		// an unreachable server fails the check and leaves the time of the last one
		settings.setCheckEnabled(true);
		// Binding port 0 and closing at once leaves a loopback port with no listener, so the
		// connection is refused.
		final java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		closed.close();
		new UpdateChecker(new java.net.URL("http://127.0.0.1:" + closed.getLocalPort() + "/norterex/autoupdate?type=free&version=2.2.0"), version, true, null, null, settings, "auto")
				.check(false, null, requests::add);
		try {
			// The failed request throws DetailedException and leaves the last check time at the
			// zero set above.
			requests.get(1).execute(NullProgressReporter.INSTANCE, CancelToken.NONE);
			fail();
		} catch (DetailedException expected) {
		}
		assertEquals(0, settings.getLastCheckTime());
	}

	/** H3: unticking the automatic check in the dialog of an available update turns the check off. */
	@Test(timeout = 30000)
	public void updateDialogTurnsTheAutomaticCheckOff() throws Exception {
		final UpdateCheckSettings settings = new UpdateCheckSettings();
		final List<Event> requests = new ArrayList<Event>();
		// Asking as version 2.1.0 makes the served version newer, so executing the request opens
		// the update dialog on the default window host.
		new UpdateChecker(new java.net.URL(serverUrl() + "/norterex/autoupdate?type=free&version=2.1.0"), version, true, null, "foundation", settings, "auto")
				.check(false, WindowRegistry.instance.getDefaultHost(), requests::add);
		requests.get(0).execute(NullProgressReporter.INSTANCE, CancelToken.NONE);
		// The dialog is found and clicked with the helpers of SetupWizardJobTest, by the text of
		// its button and checkbox.
		final java.awt.Dialog dialog = SetupWizardJobTest.showing("Close");
		SetupWizardJobTest.click(dialog, "Automatically check for new program version");
		SetupWizardJobTest.click(dialog, "Close");
		// The setting may change after the click returns, so the loop polls up to 50 times, 100 ms
		// apart, about five seconds in all.
		for (int i = 0; i < 50 && settings.isCheckEnabled(); i++)
			Thread.sleep(100);
		assertFalse(settings.isCheckEnabled());
	}
}
