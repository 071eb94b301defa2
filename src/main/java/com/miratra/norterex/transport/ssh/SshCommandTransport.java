/*
 * Runs Git's remote commands over SSH inside the application on behalf of launcher subprocesses,
 * and chooses which launcher to install. Each subprocess's UI is registered under its client id.
 * execute looks that UI up, connects and authenticates through it against hosts loaded from
 * ~/.ssh/known_hosts, and runs the command. It pumps the caller's input into the session while
 * stdout and stderr are copied back, tagged 'o' and 'e'. The exit status is written after the
 * output, and the session and connection are closed on every path.
 */
package com.miratra.norterex.transport.ssh;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.KnownHosts;
import com.trilead.ssh2.Session;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;

import norterex.ApplicationContext;
import norterex.BidirectionalMap;
import norterex.Assertions;
import norterex.Configurable;
import norterex.DialogFacade;
import norterex.DialogOwner;
import norterex.LaunchException;
import norterex.LogFactory;
import norterex.Logger2;
import norterex.PathUtils;
import norterex.Platform;
import norterex.Attributes;
import norterex.ScriptSetupException;
import norterex.NorteRexException;
import norterex.WindowRegistry;

public final class SshCommandTransport implements SshCommandRunner {

	/**
	 * Shared logger, also used by SshInputPump.
	 */
	static final Logger2 log = LogFactory.getLogger("norterex.ssh.client");

	private final BidirectionalMap uiRegistry;
	private final KnownHosts knownHosts;
	private final Attributes executor;

	/**
	 * Resolves against the user.home system property, for example /home/u/.ssh/known_hosts.
	 */
	@NotNull
	public static File getKnownHostsFile() {
		return new File(System.getProperty("user.home"), ".ssh/known_hosts");
	}

	@SneakyThrows
	public static Configurable create(ApplicationContext properties, DialogOwner owner, int port, SshCommandRunner commandRunner, File scriptDir, Attributes processCallback, boolean useScript) throws LaunchException, ScriptSetupException {
		// With useScript the built-in client is used: a norterex.sshClient.scriptPath property
		// that names an existing directory replaces scriptDir, and any other value is only logged.
		// Without useScript, SshLauncherScript wraps whatever external client GIT_SSH names.
		if (useScript) {
			final String scriptPathProp = System.getProperty("norterex.sshClient.scriptPath");

			if (scriptPathProp != null) {
				final File tryPath = new File(scriptPathProp);
				if (tryPath.isDirectory()) {
					scriptDir = tryPath;
				} else {
					log.warn("Could not use SSH script path '" + scriptPathProp + "'");
				}
			}

			// On Windows, a space anywhere in the absolute script path, as in C:\Program Files,
			// aborts setup with an explanatory exception.
			if (Platform.isWindows() && PathUtils.containsChar(scriptDir.getAbsolutePath(), ' ')) {
				throw new NorteRexException(
						"Please set the VM property norterex.sshClient.scriptPath to a directory without spaces in its path and restart NorteRex!",
						"NorteRex creates a small script in the temp directory to launch its SSH client. Unfortunately, msysgit contains a bug which makes remote Git commands via SSH connection fail if the path of the configured SSH client contains spaces. See\n\nhttp://code.google.com/p/msysgit/issues/detail?id=313\n\nfor more details."
				);
			}

			return new SshScriptClient(
					scriptDir,
					port,
					commandRunner,
					processCallback,
					SshUiFactory.create(properties, owner));
		} else {
			return new SshLauncherScript(
					scriptDir,
					processCallback);
		}
	}

	public SshCommandTransport(@NotNull Attributes executor) {
		if (executor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		uiRegistry = new BidirectionalMap();
		this.executor = executor;

		// A missing file leaves the host key set empty. An unreadable one is logged and a warning
		// is shown, and construction still succeeds.
		knownHosts = new KnownHosts();

		final File knownHostsPath = getKnownHostsFile();
        if (knownHostsPath.exists()) {
            try {
				knownHosts.addHostkeys(knownHostsPath);
			} catch (IOException e) {
				log.error("could not read known host file", e);
				DialogFacade.showWarning("SSH Client", "Could not read the .ssh" + File.separator + "known_hosts file.", null, false, WindowRegistry.instance.getDefaultHost());
			}
        }
    }

	public void register(long id, SshInteraction ui) {
		if (ui == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// The registry is guarded by its own monitor because register and unregister are not
		// synchronized and can run while execute is running. Registering a second UI under an id
		// already in use fails the assertion.
		synchronized(uiRegistry) {
			Assertions.assertTrue(!uiRegistry.containsKey(new Long(id)));
			uiRegistry.put(new Long(id), ui);
		}
		log.debug("registered ui for id " + id);
	}

	public void unregister(SshInteraction ui) {
		if (ui == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final long id;
		synchronized(uiRegistry) {
			Assertions.assertTrue(uiRegistry.containsValue(ui));
			// Removes the entry by value and recovers its id through the bidirectional map's
			// reverse lookup.
			id = ((Long)uiRegistry.removeValue(ui)).longValue();
		}
		log.debug("unregisted ui for id " + id);
	}

	@SneakyThrows
	public synchronized void execute(long id, @NotNull String host, int port, @NotNull String user, @NotNull String command, @NotNull InputStream in, @NotNull OutputStream out) {
        if (host == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (user == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (command == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (in == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		if (out == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		log.info("Connecting to " + host + ":" + port);

		final SshInteraction ui;
		synchronized(uiRegistry) {
			ui = (SshInteraction) uiRegistry.get(new Long(id));
			if (ui == null) {
				log.error("no ui for the id " + id + " found");
				throw new IOException();
			}
		}

		// The UI connects, checks the host key against knownHosts and authenticates, using a
		// prompt context built from user, host and port; the session is opened directly on the
		// connection it returns.
		final Connection conn = ui.connect(user, host, port, SshClientSettings.getInstance().getPromptContext(user, host, new Integer(port)), knownHosts);
		try {
			log.debug("authenticated. Opening a session");
			final Session session = conn.openSession();
			try {
				log.debug("Executing the command '" + command + "'");
				session.execCommand(command);

				// Each semaphore starts with zero permits, so the acquires below block until the
				// pumps holding it release.
				final Semaphore inThreadRunning = new Semaphore(0);
				executor.execute(createInputPump(
						in,
						session.getStdin(),
						inThreadRunning));

				// Both output pumps share this one DataOutputStream onto the caller's stream and
				// are told apart by their tag characters.
				final DataOutputStream exitChannel = new DataOutputStream(out);
				final Semaphore outThreadsRunning = new Semaphore(0);
				executor.execute(createOutputPump(
						session.getStdout(),
						exitChannel,
						'o',
						outThreadsRunning));
				executor.execute(createOutputPump(
						session.getStderr(),
						exitChannel,
						'e',
						outThreadsRunning));

				log.debug("waiting for out/err threads to finish...");
				// Output is drained before the exit status is written, so the status follows all
				// copied output.
				outThreadsRunning.acquireUninterruptibly(2);
				session.waitForCondition(32, Long.MAX_VALUE);
				final Integer exitStatus = session.getExitStatus();
				log.debug("exit status " + exitStatus);
				// writeChar sends '=' as two bytes and writeInt sends four big-endian bytes, and a
				// missing status is sent as 1. For example, status 0 sends 00 3D 00 00 00 00.
				exitChannel.writeChar('=');
				exitChannel.writeInt(exitStatus != null ? exitStatus.intValue() : 1);
				exitChannel.flush();

				log.debug("waiting for in-reading thread to finish");
				// Waits for the input pump last; the finally blocks then close the session and
				// after it the connection.
				inThreadRunning.acquireUninterruptibly(1);
			} finally {
				session.close();
			}
		} finally {
			conn.close();
		}
    }

    private static Runnable createInputPump(InputStream in, OutputStream out, Semaphore semaphore) {
        return new SshInputPump(in, out, semaphore);
    }

    private static Runnable createOutputPump(InputStream in, DataOutputStream out, char tag, Semaphore semaphore) {
        return new SshOutputPump(tag, in, out, semaphore);
    }
}
