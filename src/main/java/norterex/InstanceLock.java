package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The single running instance: its lock file in the home directory, and the socket on the loopback
 * address over which later launches and the helper processes talk to it. The port is written to
 * the file "port" next to the lock file.
 */
public final class InstanceLock {

	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.server");
	private static final int TIMEOUT = 10000;

	private InstanceLock() {
	}

	@NotNull
	public static File lockFile(@NotNull Settings paths) {
		return new File(paths.getHomeDirectory(), "lock");
	}

	private static File portFile(Settings paths) {
		return new File(paths.getHomeDirectory(), "port");
	}

	/**
	 * Asks the running instance to end; it ends only when it shows no window. Errors are ignored:
	 * the caller tries the lock again anyway.
	 */
	public static void release(@NotNull Settings paths) {
		try {
			send(paths, "exit", null);
		} catch (IOException e) {
			LOG.info("running instance not reached: " + e.getMessage());
		}
	}

	/**
	 * Hands the path (or none) to the running instance, to open in a project window or in the log
	 * window; true when it answered.
	 */
	public static boolean forward(@Nullable String path, @NotNull Settings paths, boolean logView) {
		try {
			return send(paths, logView ? "log" : "open-frame", path);
		} catch (IOException e) {
			LOG.info("running instance not reached: " + e.getMessage());
			return false;
		}
	}

	private static boolean send(Settings paths, String command, String param) throws IOException {
		final int port = readPort(paths);
		if (port <= 0) {
			return false;
		}
		final Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			final StringBuilder request = new StringBuilder();
			request.append(command).append('\n');
			if (param != null) {
				request.append(param).append('\n');
			}
			request.append('\n');
			final OutputStream out = socket.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.flush();
			final String answer = StreamUtil.readLine(socket.getInputStream());
			return "ok".equals(answer);
		} finally {
			socket.close();
		}
	}

	private static int readPort(Settings paths) {
		final File file = portFile(paths);
		if (!file.isFile()) {
			return -1;
		}
		final Properties properties = new Properties();
		try {
			final InputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			return Integer.parseInt(properties.getProperty("port", "-1").trim());
		} catch (IOException e) {
			return -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Opens the socket of this instance on a free port of the loopback address and writes the port
	 * file; null when that fails.
	 */
	@Nullable
	public static ServerSocket openSocket(@NotNull Settings paths) {
		try {
			final ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			try {
				final Properties properties = new Properties();
				properties.setProperty("port", String.valueOf(serverSocket.getLocalPort()));
				final OutputStream out = new FileOutputStream(portFile(paths));
				try {
					properties.store(out, "port of the running instance");
				} finally {
					out.close();
				}
			} catch (IOException e) {
				serverSocket.close();
				throw e;
			}
			return serverSocket;
		} catch (IOException e) {
			LOG.error("could not open the instance socket", e);
			return null;
		}
	}

	/**
	 * Accepts connections on a daemon thread. Each is served by a CommandSession on a thread of its
	 * own, not on the task queue: an SSH relay lasts as long as git runs, and the password requests
	 * git makes meanwhile must be served.
	 */
	public static void serve(@NotNull final ServerSocket serverSocket, @NotNull final ServerContext context, @NotNull final Attributes executor) {
		final Thread thread = new Thread(new Runnable() {
			public void run() {
				while (!serverSocket.isClosed()) {
					final Socket socket;
					try {
						socket = serverSocket.accept();
					} catch (IOException e) {
						if (!serverSocket.isClosed()) {
							LOG.warn("error accepting a connection", e);
						}
						continue;
					}
					final CommandSession session = new CommandSession(socket, context);
					final Thread sessionThread = new Thread(new Runnable() {
						public void run() {
							session.serve();
						}
					}, "instance session");
					sessionThread.setDaemon(true);
					sessionThread.start();
				}
			}
		}, "instance server");
		thread.setDaemon(true);
		thread.start();
	}
}
