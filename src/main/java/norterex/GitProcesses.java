package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.norterex.transport.askpass.AskPassHandler;
import com.miratra.norterex.transport.askpass.AskPassService;
import com.miratra.norterex.transport.ssh.SshCommandRunner;
import com.miratra.norterex.transport.ssh.SshCommandTransport;

/**
 * Sets up the helper processes of each git command: the SSH client (GIT_SSH), which is the
 * program's own when the git settings say so, and, for a command on a remote in a window, the
 * password helper (GIT_ASKPASS). Both ask the running program on the port; without a port (-1)
 * or without a window no one can answer, so only an external SSH client is wrapped.
 */
public final class GitProcesses implements ConfigurableFactory {

	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.git.processes");

	@NotNull private final SshCommandRunner sshRunner;
	@NotNull private final AskPassHandler askPass;
	@NotNull private final GitSettings gitSettings;
	@NotNull private final CredentialStore credentials;
	@NotNull private final Attributes executor;
	private final int port;
	@Nullable private final DialogOwner owner;

	@NotNull
	public static GitProcesses create(@NotNull SshCommandRunner sshRunner, @NotNull AskPassHandler askPass, @NotNull GitSettings gitSettings,
	                                  @NotNull CredentialStore credentials, @NotNull Attributes executor, int port, @NotNull DialogOwner owner) {
		return new GitProcesses(sshRunner, askPass, gitSettings, credentials, executor, port, owner);
	}

	@NotNull
	public static GitProcesses create(@NotNull SshCommandRunner sshRunner, @NotNull AskPassHandler askPass, @NotNull GitSettings gitSettings,
	                                  @NotNull CredentialStore credentials, @NotNull Attributes executor, int port) {
		return new GitProcesses(sshRunner, askPass, gitSettings, credentials, executor, port, null);
	}

	private GitProcesses(SshCommandRunner sshRunner, AskPassHandler askPass, GitSettings gitSettings, CredentialStore credentials,
	                     Attributes executor, int port, DialogOwner owner) {
		this.sshRunner = sshRunner;
		this.askPass = askPass;
		this.gitSettings = gitSettings;
		this.credentials = credentials;
		this.executor = executor;
		this.port = port;
		this.owner = owner;
	}

	/**
	 * @param commandKey the remote the command talks to, or null for a local command
	 */
	@NotNull
	public Configurable create(@Nullable String commandKey) {
		final List parts = new ArrayList();
		final File scriptDir = new File(System.getProperty("java.io.tmpdir"));
		final boolean canAsk = port > 0 && owner != null;
		try {
			parts.add(SshCommandTransport.create(new ApplicationContext(credentials), owner, port, sshRunner, scriptDir, executor,
			                                     canAsk && gitSettings.getUseOwnSshClient()));
		} catch (Exception e) {
			LOG.error("could not set up the SSH client: " + e.getMessage(), e);
		}
		if (canAsk && commandKey != null) {
			try {
				parts.add(AskPassService.create(commandKey, askPass, scriptDir, port, executor, credentials, owner));
			} catch (Exception e) {
				LOG.error("could not set up the password helper: " + e.getMessage(), e);
			}
		}
		return new Parts(parts);
	}

	/** The helpers of one command: their environment variables together, each told the outcome. */
	private static final class Parts implements Configurable {
		private final List parts;

		Parts(List parts) {
			this.parts = parts;
		}

		public Map getProperties() {
			final Map properties = new HashMap();
			for (Iterator it = parts.iterator(); it.hasNext();) {
				properties.putAll(((Configurable) it.next()).getProperties());
			}
			return properties;
		}

		public ProcessMonitor transform(ProcessMonitor monitor) {
			ProcessMonitor result = monitor;
			for (Iterator it = parts.iterator(); it.hasNext();) {
				result = ((Configurable) it.next()).transform(result);
			}
			return result;
		}

		public void configure(ExecutionResult outcome) {
			for (Iterator it = parts.iterator(); it.hasNext();) {
				try {
					((Configurable) it.next()).configure(outcome);
				} catch (RuntimeException e) {
					LOG.error(e.getMessage(), e);
				}
			}
		}
	}
}
