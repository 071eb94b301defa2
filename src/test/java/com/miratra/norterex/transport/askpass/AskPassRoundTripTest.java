/*
 * Tests the askpass round trip between git, the helper process and AskPassService. Before each
 * test a loopback server socket is opened and a daemon thread answers the helper's protocol using
 * the shared service: a request line, an id, parameter lines up to an empty line, then either ok
 * with the answer or Cancelled. The tests run git credential fill against a stored login, run a
 * fetch against a local HTTP server that demands a Basic login, and start the helper directly for
 * a cancelled and an unknown id. The server socket is closed and the thread joined after each
 * test.
 */
package com.miratra.norterex.transport.askpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import norterex.CommandOutput;
import norterex.CredentialStore;
import norterex.DetailedException;
import norterex.DialogOwner;
import norterex.Environments;
import norterex.GitFetchHandler;
import norterex.GitProcesses;
import norterex.GitRunner;
import norterex.GitSettings;
import norterex.ModalDialog;
import norterex.ExecutionResult;
import norterex.HelperExecution;
import norterex.PasswordConfig;
import norterex.PasswordStoreWrapper;
import norterex.StreamUtil;

/**
 * C6: git's GIT_ASKPASS helper (SgAskPasswordMain, a separate process) asks the running program's
 * AskPassService over the loopback socket and prints the answer for git.
 */
public class AskPassRoundTripTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Shared by the accept thread and the tests, so ids registered by a test are the ones the
	 * helper's requests are answered from.
	 */
	private final AskPassService service = new AskPassService();
	private ServerSocket server;
	private Thread acceptor;

	/** Answers "ask-password" requests as the program's instance socket does. */
	@Before
	public void listen() throws Exception {
		// Port 0 picks a free port, which the tests pass on to the helper and to
		// AskPassService.create; only loopback connections are accepted.
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		acceptor = new Thread(() -> {
			// Connections are served one at a time and each socket is closed after its reply;
			// closing the server in close makes accept throw, the catch swallows it and the loop
			// ends because isClosed is then true.
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					final InputStream is = socket.getInputStream();
					// Any other first line closes the socket without a reply.
					if (!"ask-password".equals(StreamUtil.readLine(is)))
						continue;
					final long id = StreamUtil.readLong(is);
					final List<String> params = new ArrayList<String>();
					// Collects parameter lines until the first empty one, for example a single
					// prompt line followed by an empty line.
					for (String line; (line = StreamUtil.readLine(is)).length() > 0; )
						params.add(line);
					final String answer = service.askPassword(id, params);
					final Writer writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
					// A null answer from the service is reported as Cancelled with no value line.
					writer.write(answer == null ? "Cancelled\n" : "ok\n" + answer + "\n");
					writer.flush();
				} catch (Exception e) {
					// the connection is dropped, as for an unknown id
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	@After
	public void close() throws Exception {
		server.close();
		acceptor.join(5000);
	}

	private static CredentialSource source(final String user, final String password) {
		return new CredentialSource() {
			public String getUserName() {
				return user;
			}

			public String getPassword() {
				return password;
			}
		};
	}

	/**
	 * Rebuilds the test class path with absolute entries, because the helper runs in the temporary
	 * folder where relative entries would not resolve.
	 */
	private static String classPath() {
		final StringBuilder result = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			result.append(result.length() > 0 ? File.pathSeparator : "").append(new File(entry).getAbsolutePath());
		return result.toString();
	}

	/** Runs the helper as git does and returns its exit code and output. */
	private String askPass(long id, String prompt) throws Exception {
		final Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dnorterex.askpass.port=" + server.getLocalPort(), "-Dnorterex.askpass.id=" + id,
				"-Dnorterex.askpass.logDir=" + temp.getRoot(), "-cp", classPath(),
				SgAskPasswordMain.class.getName(), prompt).directory(temp.getRoot()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		// The result has the form exit code, colon, trimmed standard output, such as 0:text, which
		// the cancel test splits at the first colon.
		return process.waitFor() + ":" + out;
	}

	/** A store holding bob's login for the remote, under the empty master password. */
	private CredentialStore storeLogin(String remote) throws Exception {
		final PasswordStoreWrapper passwords = PasswordStoreWrapper.createFile(new File(temp.getRoot(), "passwords"));
		final CredentialStore credentials = CredentialStore.load(new File(temp.getRoot(), "credentials.xml"), passwords, new HashSet<File>());
		final SshAskPassCredentials login = SshAskPassCredentials.createForRemote(remote, credentials.getDefaults());
		login.setUsername("bob");
		login.setPromptEnabled(true);
		passwords.save(); // no master password chosen: the empty one
		login.storePassword("pa55 word", true, new PasswordConfig(null, null));
		credentials.store(login);
		return credentials;
	}

	@Test(timeout = 60000)
	public void gitGetsTheStoredLoginThroughTheHelperScript() throws Exception {
		final CredentialStore credentials = storeLogin("https://example.com/repo.git");
		final SshAskPassCredentials login = credentials.get("https://example.com/repo.git");

		final HelperExecution execution = AskPassService.create("https://example.com/repo.git", service, temp.newFolder("scripts"),
				server.getLocalPort(), Runnable::run, credentials, null);
		// An empty credential.helper, GIT_CONFIG_NOSYSTEM and a temporary HOME keep git from using
		// any helper or configuration of the machine, so the answer can only come from the
		// GIT_ASKPASS set through the execution's properties.
		final ProcessBuilder git = new ProcessBuilder("git", "-c", "credential.helper=", "credential", "fill").directory(temp.getRoot());
		git.environment().putAll(execution.getProperties());
		git.environment().put("GIT_CONFIG_NOSYSTEM", "1");
		git.environment().put("HOME", temp.getRoot().getPath());
		final Process process = git.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The request ends with an empty line, as git credential fill expects, and closing stdin
		// lets git go on.
		process.getOutputStream().write("protocol=https\nhost=example.com\n\n".getBytes(StandardCharsets.UTF_8));
		process.getOutputStream().close();
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor());
		assertTrue(out, out.contains("username=bob\n") && out.contains("password=pa55 word\n"));

		// a refused login asks again next time; the script is gone once the command has ended
		execution.configure(ExecutionResult.failure_authentication);
		assertFalse(login.getPromptEnabled());
		assertFalse(new File(execution.getProperties().get("GIT_ASKPASS").toString()).exists());
	}

	/** The program's fetch from an http origin that asks for a Basic login sends the login stored for its URL. */
	@Test(timeout = 60000)
	public void fetchFromHttpRemoteSendsTheStoredLogin() throws Exception {
		final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		final List<String> logins = new ArrayList<String>();
		http.createContext("/", exchange -> {
			logins.add(exchange.getRequestHeaders().getFirst("Authorization"));
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"git\"");
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
		});
		http.start();
		try {
			final String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/repo.git";
			final CredentialStore credentials = storeLogin(url);
			final File repo = temp.newFolder("repo");
			new ProcessBuilder("git", "init", "-q", repo.getPath()).start().waitFor();
			new ProcessBuilder("git", "-C", repo.getPath(), "remote", "add", "origin", url).start().waitFor();
			final DialogOwner owner = new DialogOwner() {
				public void attach(ModalDialog component) {
				}

				public Window getWindow() {
					return null;
				}
			};
			// The git path is fixed, so the test needs git at that location; the fetch goes
			// through GitProcesses wired to the shared service and to the same loopback port.
			final GitRunner runner = new GitRunner(new File("/usr/bin/git"), Environments.DEFAULT,
					GitProcesses.create(null, service, new GitSettings(), credentials, Environments.DEFAULT, server.getLocalPort(), owner));
			try {
				new GitFetchHandler(runner, repo).fetch(null, Collections.emptyList(), false, CommandOutput.NONE, null);
			} catch (DetailedException refused) {
				// the stand-in server refuses every login
			}
			// Every request's Authorization header is recorded; the test passes if any of them
			// carries the stored user and password as Basic credentials.
			assertTrue(logins.toString(), logins.contains("Basic " + Base64.getEncoder().encodeToString("bob:pa55 word".getBytes(StandardCharsets.UTF_8))));
		} finally {
			http.stop(0);
		}
	}

	@Test(timeout = 60000)
	public void cancelledOrUnknownRequestExitsWithoutAnswer() throws Exception {
		// Id 7 is registered with a source returning null for both values, while id 8 is never
		// registered; both must give a non-zero exit code and empty output.
		service.register(7L, source(null, null));
		final String cancelled = askPass(7L, "Password for 'https://host': ");
		assertNotEquals("0", cancelled.substring(0, cancelled.indexOf(':')));
		assertEquals("", cancelled.substring(cancelled.indexOf(':') + 1));
		final String unknown = askPass(8L, "Password for 'https://host': ");
		assertNotEquals("0", unknown.substring(0, unknown.indexOf(':')));
		assertEquals("", unknown.substring(unknown.indexOf(':') + 1));
	}
}
