/*
 * Runs the program's Main in a separate headless JVM to check the help output and exit codes. It
 * also tests single-instance forwarding in-process. A first forward, with no server listening,
 * must fail. An AppContext is then assembled around the instance socket and served, and a second
 * forward must open the repository as a project window. The finally block closes the socket and
 * disposes the frames, whether or not the assertions pass.
 */
package norterex;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * C1: `norterex --help` prints the options and exits 0; an unknown option prints the message and the help and exits 1. C5: a second launch forwards its path over
 * the instance socket to the running instance's server, which opens it as a project in a window;
 * with no instance answering, forward is false (the launcher then warns about the lock file).
 */
public class CommandLineJobsTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test(timeout = 60000)
	public void helpPrintsTheOptions() throws Exception {
		final Process process = launch("--help");
		// The output is read fully before waitFor, so the child cannot block on a full pipe; the
		// exit-code assertion carries the output as its message.
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, process.waitFor());
		// Each option must appear in the help exactly as written here.
		for (String option : new String[] {"-?, --help", "--list-index [repository-root]", "--status", "--open [directory]", "--log [directory]", "--pwd <File>"})
			assertTrue(out, out.contains(option));
	}

	@Test(timeout = 60000)
	public void unknownOptionPrintsTheHelpAndExitsOne() throws Exception {
		final Process process = launch("--bogus");
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 1, process.waitFor());
		assertTrue(out, out.contains("'bogus' is not a recognized option") && out.contains("--list-index"));
		// The unknown option must be reported as a plain message, not as a stack trace.
		assertFalse(out, out.contains("Exception"));
	}

	private Process launch(String argument) throws Exception {
		// Passes the test's own class path on, so the child JVM loads the same classes.
		final String classPath = String.join(File.pathSeparator, System.getProperty("java.class.path").split(File.pathSeparator));
		// user.home points at the temporary folder, so the child touches no real user settings;
		// headless mode needs no display.
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
				"-Duser.home=" + temp.getRoot(), "-cp", classPath, Main.class.getName(), argument).directory(temp.getRoot()).redirectErrorStream(true).start();
	}

	@Test(timeout = 120000)
	public void secondLaunchForwardsItsPathToTheRunningInstance() throws Exception {
		final File home = temp.newFolder("home");
		final File repo = temp.newFolder("repo");
		GitOperationsJobsTest.git(repo, "init", "-q");
		final LicenseType license = new LicenseType();
		// License and settings are rooted in a fresh home folder, so the lock and socket paths
		// belong to this test alone.
		license.initialize(home);
		final Settings paths = Settings.create("NorteRex", "norterex", home, null);
		// No instance socket is open yet, so forwarding reaches nobody and returns false.
		assertFalse(InstanceLock.forward(repo.getPath(), paths, false));

		// the running instance, joined as CommandLineLauncher.launchApplication does
		final Services services = new Services();
		final FileSystemWatcher root = new FileSystemWatcher(paths.getDataRoot());
		final SettingsStore store = new SettingsStore(new HashSet<File>(), services, paths, root);
		store.getSettingsDoc().getGitSettings().setGitExe(new File("/usr/bin/git"));
		// The socket is opened before the second forward, and the same socket goes to the
		// AppContext and to serve.
		final ServerSocket socket = InstanceLock.openSocket(paths);
		final AppContext context = new AppContext(paths, license, new PurchaseLink(license), services, store, socket, new AttributeMap(), root);
		InstanceLock.serve(socket, new ServerContext(context.getRepositories(), store.getProjects(), context.getWindowManager(), context.getWindowManager(),
				context.getSshTransport(), context.getAskPassProvider(), context.getGraphModel()), context.getGraphModel());
		try {
			assertTrue(InstanceLock.forward(repo.getPath(), paths, false));
			Frame shown = null;
			// Polls every 100 ms, for up to about 20 seconds, for a showing frame whose title
			// contains the repository folder's name.
			for (int i = 0; i < 200 && shown == null; i++, Thread.sleep(100))
				for (Frame frame : Frame.getFrames())
					if (frame.isShowing() && frame.getTitle().contains(repo.getName()))
						shown = frame;
			assertNotNull("no project window for the forwarded path", shown);
			// Exactly one project is registered for the forwarded path.
			assertEquals(1, store.getProjects().getProjects().size());
		}
		finally {
			socket.close();
			// Turned off before disposing, so that closing the last frame does not trigger the
			// registry's exit-when-empty behaviour.
			context.getRepositories().getFrameGroupRegistry().setExitWhenEmpty(false);
			// Iterates over a copy of the sub-frame list, so disposing frames cannot disturb the
			// loop.
			for (ManagedFrame frame : new ArrayList<ManagedFrame>(context.getRepositories().getFrameGroupRegistry().getSubFrames()))
				javax.swing.SwingUtilities.invokeAndWait(() -> frame.getFrame().dispose());
		}
	}
}
