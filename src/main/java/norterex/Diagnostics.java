package norterex;

/**
 * Developer notes left in the code: each call logs its note, with the calling place, to the
 * "norterex.diagnostics" logger at debug level (warnings at warn level).
 */
public final class Diagnostics {
	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.diagnostics");

	private Diagnostics() {
	}

	public static void log(String note) {
		if (LOG.isDebugEnabled())
			LOG.debug(withCaller(note));
	}

	public static void note(String note) {
		log(note);
	}

	public static void record(String note) {
		log(note);
	}

	public static void report(String note) {
		log(note);
	}

	public static void trace(String note) {
		if (LOG.isTraceEnabled())
			LOG.trace(withCaller(note));
	}

	public static void warn(String note) {
		LOG.warn(withCaller(note));
	}

	public static void warning(String note) {
		warn(note);
	}

	/**
	 * Prefixes the note with the class, method and line that called Diagnostics.
	 */
	private static String withCaller(String note) {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		for (int i = 0; i < stack.length; i++) {
			if (!stack[i].getClassName().equals(Diagnostics.class.getName())) {
				StackTraceElement caller = stack[i];
				return caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber() + (note.length() > 0 ? " " + note : "");
			}
		}
		return note;
	}
}
