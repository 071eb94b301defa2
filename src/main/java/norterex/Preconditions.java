package norterex;

import java.io.PrintStream;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.tmatesoft.svn.util.SVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLogAdapter;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Argument and state checks, and the log of the SVN side.
 */
public class Preconditions {

	private static final Logger LOG = Logger.getLogger("norterex.svn");

	/** The log used until setDebugLog installs another one. */
	private static final DebugLog DEFAULT_LOG = new DebugLog() {
		public void debug(String s) {
			LOG.debug(s);
		}

		public void info(String s) {
			LOG.info(s);
		}

		public void warn(String s) {
			LOG.warn(s);
		}

		public void error(String s, Throwable throwable) {
			LOG.error(s, throwable);
		}
	};

	private static volatile DebugLog debugLog = DEFAULT_LOG;

	protected Preconditions() {
	}

	public static DebugLog getLogger() {
		return debugLog;
	}

	public static DebugLog logger() {
		return debugLog;
	}

	/**
	 * Sends the log of the SVN side and of SVNKit to the listener; SVNKit's connection traffic is
	 * written to connectionLog when it is not null.
	 */
	public static void setDebugLog(final DebugLog listener, final PrintStream connectionLog) {
		debugLog = listener != null ? listener : DEFAULT_LOG;
		final DebugLog log = debugLog;
		SVNDebugLog.setDefaultLog(new SVNDebugLogAdapter() {
			public void log(SVNLogType logType, Throwable th, Level logLevel) {
				if (th != null) {
					log(logType, th.getMessage(), logLevel, th);
				}
			}

			public void log(SVNLogType logType, String message, Level logLevel) {
				log(logType, message, logLevel, null);
			}

			private void log(SVNLogType logType, String message, Level logLevel, Throwable th) {
				if (logLevel == Level.SEVERE) {
					log.error(message, th);
				} else if (logLevel == Level.WARNING) {
					log.warn(message);
				} else if (logLevel == Level.INFO) {
					log.info(message);
				} else {
					log.debug(message);
				}
			}

			public void log(SVNLogType logType, String message, byte[] data) {
				if (connectionLog != null) {
					synchronized (connectionLog) {
						connectionLog.print(message);
						connectionLog.println(new String(data, java.nio.charset.StandardCharsets.UTF_8));
						connectionLog.flush();
					}
				}
			}
		});
	}

	public static void check(boolean condition) {
		if (!condition) {
			throw new IllegalStateException("Check failed");
		}
	}

	public static void checkState(boolean condition) {
		if (!condition) {
			throw new IllegalStateException("Illegal state");
		}
	}

	public static void checkArgument(boolean condition) {
		if (!condition) {
			throw new IllegalArgumentException("Illegal argument");
		}
	}

	public static void checkEquals(Object expected, Object actual) {
		if (expected == null ? actual != null : !expected.equals(actual)) {
			throw new IllegalStateException("Expected " + expected + " but was " + actual);
		}
	}

	public static <T> T checkNotNull(T value) {
		if (value == null) {
			throw new NullPointerException("Unexpected null value");
		}
		return value;
	}

	/** Throws when the value is null, like checkNotNull. */
	public static void require(Object value) {
		checkNotNull(value);
	}

	/** Throws with the message. */
	public static void fail(String message) {
		throw new IllegalStateException(message);
	}

	/** Logs the message as an error, with the stack that reached it, and goes on. */
	public static void report(String message) {
		debugLog.error(message, new IllegalStateException(message));
	}
}
