package norterex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Calls methods that only some Java versions or platforms have; a missing one is skipped.
 */
public final class Reflector {

	private static final Logger2 log = LoggerFactory.getLogger("q.classUtils");

	private Reflector() {
	}

	/** Calls the public method with one parameter; false when it is missing or fails. */
	public static boolean invoke(@NotNull Object target, @NotNull String methodName, @NotNull Class parameterType, Object argument) {
		try {
			final Method method = target.getClass().getMethod(methodName, new Class[] {parameterType});
			method.invoke(target, new Object[] {argument});
			return true;
		} catch (NoSuchMethodException e) {
			log.debug("no method " + methodName + " in " + target.getClass().getName());
		} catch (IllegalAccessException e) {
			log.debug(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			log.warn(methodName + " failed", e.getCause());
		}
		return false;
	}
}
