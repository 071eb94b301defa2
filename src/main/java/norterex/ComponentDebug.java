package norterex;

/**
 * Debugging of the program's components, switched on with -Dnorterex.debug=true, and short
 * descriptions of objects for log and error messages.
 */
public final class ComponentDebug {

	private static final boolean ENABLED = Boolean.getBoolean("norterex.debug");

	private ComponentDebug() {
	}

	public static boolean isEnabled() {
		return ENABLED;
	}

	/** A released run, without component debugging. */
	public static boolean isReleased() {
		return !ENABLED;
	}

	/** The class name and identity of the object, for example "JButton@1b6d3586"; "null" for null. */
	public static String describe(Object object) {
		if (object == null) {
			return "null";
		}
		return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
	}

	/** The simple class name and identity of the object. */
	public static String nameOf(Object object) {
		if (object == null) {
			return "null";
		}
		return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object));
	}

	/** Whether the stack of the throwable passes through the given method of the given class. */
	public static boolean isCalledFrom(String className, String methodName, Throwable throwable) {
		final StackTraceElement[] stack = throwable.getStackTrace();
		for (int i = 0; i < stack.length; i++) {
			if (className.equals(stack[i].getClassName()) && methodName.equals(stack[i].getMethodName())) {
				return true;
			}
		}
		return false;
	}
}
