package com.miratra.norterex.transport.ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import norterex.ApplicationContext;
import norterex.Attributes;
import norterex.Configurable;
import norterex.CredentialStore;
import norterex.InstanceLock;
import norterex.PasswordStoreWrapper;
import norterex.ServerContext;

/**
 * C6: git runs SgSshMain as GIT_SSH; the helper hands the command to the running program's
 * instance socket, whose SSH transport connects with Trilead to a local sshd, logs in with the
 * user's key and relays git's streams, so a clone over ssh:// works.
 */
public class SshTransportJobTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private Process sshd;
	private ServerSocket server;
	/**
	 * Saved when the test object is built, so stop can restore it after the test has changed it.
	 */
	private final String userHome = System.getProperty("user.home");

	@After
	public void stop() throws Exception {
		System.setProperty("user.home", userHome);
		if (server != null)
			server.close();
		if (sshd != null)
			sshd.destroy();
	}

	/**
	 * stderr is merged into stdout so that a failing command's output shows up in the assertion
	 * message.
	 */
	private static void run(File dir, String... command) throws Exception {
		final Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(String.join(" ", command) + ": " + out, 0, process.waitFor());
	}

	private int startSshd(File dir, File authorizedKeys) throws Exception {
		final int port;
		// Binds and releases a socket only to learn a free port number for sshd.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		run(dir, "ssh-keygen", "-q", "-t", "rsa", "-b", "2048", "-m", "PEM", "-N", "", "-f", new File(dir, "host_rsa").getPath());
		final File config = new File(dir, "sshd_config");
		// Trilead speaks the older algorithms only
		Files.write(config.toPath(), ("Port " + port + "\nListenAddress 127.0.0.1\nHostKey " + new File(dir, "host_rsa") + "\nAuthorizedKeysFile "
			+ authorizedKeys + "\nPidFile " + new File(dir, "sshd.pid") + "\nStrictModes no\nUsePAM no\nPasswordAuthentication no\nPermitRootLogin yes\n"
			+ "HostKeyAlgorithms +ssh-rsa\nPubkeyAcceptedAlgorithms +ssh-rsa\nKexAlgorithms +diffie-hellman-group14-sha1,diffie-hellman-group1-sha1\n"
			+ "Ciphers +aes128-cbc,3des-cbc\nMACs +hmac-sha1\n").getBytes(StandardCharsets.UTF_8));
		new File("/run/sshd").mkdirs();
		// -D keeps sshd in the foreground as a child process that destroy can end, and -e sends
		// its log to stderr, which goes to sshd.log.
		sshd = new ProcessBuilder("/usr/sbin/sshd", "-D", "-e", "-f", config.getPath()).redirectErrorStream(true)
			.redirectOutput(new File(dir, "sshd.log")).start();
		// Polls up to 100 times at 100 ms, about ten seconds, until a connection succeeds, and
		// fails with the sshd log if it never does.
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), port)) {
				return port;
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("sshd did not start: " + new String(Files.readAllBytes(new File(dir, "sshd.log").toPath())));
	}

	@Test(timeout = 120000)
	public void gitClonesThroughTheProgramsSshClient() throws Exception {
		final File home = temp.newFolder("home");
		final File sshDir = new File(home, ".ssh");
		sshDir.mkdirs();
		final File work = temp.getRoot();
		run(work, "ssh-keygen", "-q", "-t", "rsa", "-b", "2048", "-m", "PEM", "-N", "", "-f", new File(sshDir, "id_rsa").getPath());
		final int port = startSshd(work, new File(sshDir, "id_rsa.pub"));
		// the host is known, so no fingerprint needs confirming
		final String[] hostKey = new String(Files.readAllBytes(new File(work, "host_rsa.pub").toPath()), StandardCharsets.UTF_8).trim().split(" ");
		// known_hosts names a host on a non-default port as [host]:port, followed by the key type
		// and key taken from the host's public key file.
		Files.write(new File(sshDir, "known_hosts").toPath(), ("[127.0.0.1]:" + port + " " + hostKey[0] + " " + hostKey[1] + "\n").getBytes(StandardCharsets.UTF_8));

		final File bare = new File(work, "remote.git");
		run(work, "git", "init", "-q", "--bare", bare.getPath());
		final File source = temp.newFolder("source");
		run(source, "git", "init", "-q");
		Files.write(new File(source, "a.txt").toPath(), "over ssh\n".getBytes(StandardCharsets.UTF_8));
		run(source, "git", "add", "a.txt");
		run(source, "git", "-c", "user.name=T", "-c", "user.email=t@t", "commit", "-q", "-m", "first");
		// Pushes the commit to master in the bare repository so the clone has a branch to check
		// out.
		run(source, "git", "push", "-q", bare.getPath(), "HEAD:refs/heads/master");

		// Changed only after the git setup commands have run, so code in this JVM that reads
		// user.home finds the temporary home with the key and known_hosts.
		System.setProperty("user.home", home.getPath());
		// Runs each task on a new daemon thread, so open connections do not keep the JVM alive.
		final Attributes executor = task -> {
			final Thread thread = new Thread(task);
			thread.setDaemon(true);
			thread.start();
		};
		final SshCommandTransport transport = new SshCommandTransport(executor);
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		// The instance socket gets a ServerContext whose only non-null part is the SSH transport.
		InstanceLock.serve(server, new ServerContext(null, null, null, null, transport, null, null), executor);
		final CredentialStore credentials = CredentialStore.load(new File(home, "credentials.xml"),
			PasswordStoreWrapper.createFile(new File(home, "passwords")), new HashSet<File>());
		final Configurable client = SshCommandTransport.create(new ApplicationContext(credentials), null, server.getLocalPort(), transport,
			temp.newFolder("scripts"), executor, true);

		final File clone = new File(work, "clone");
		// The URL logs in as the current OS user, whose authorized keys file sshd was told is the
		// generated public key, on the port sshd listens on.
		final ProcessBuilder git = new ProcessBuilder("git", "clone", "-q", "ssh://" + System.getProperty("user.name") + "@127.0.0.1:" + port + bare.getPath(), clone.getPath())
			.directory(work).redirectErrorStream(true);
		// The client's properties set up git's ssh command, so the connection goes through the
		// program instead of an ssh client of the machine.
		git.environment().putAll(client.getProperties());
		git.environment().put("HOME", home.getPath());
		final Process process = git.start();
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, process.waitFor());
		assertTrue(new String(Files.readAllBytes(new File(clone, "a.txt").toPath()), StandardCharsets.UTF_8).equals("over ssh\n"));
	}
}
