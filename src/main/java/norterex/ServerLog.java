package norterex;

/**
 * The log of the threads that relay a git process's streams over a socket.
 */
final class ServerLog {
	static final Logger2 LOG = LoggerFactory.getLogger("norterex.server");

	private ServerLog() {
	}
}
