package norterex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Calls public methods by name, for methods not every Java runtime has. A method that cannot be
 * found or called is logged and gives null.
 */
public final class ReflectionUtils {

	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.reflection");

	private ReflectionUtils() {
	}

	/** Calls the method whose parameters have the classes of the arguments; null args stands for none. */
	@Nullable
	public static Object invoke(@NotNull Object target, @NotNull String methodName, @Nullable Object[] args) {
		final Object[] arguments = args != null ? args : new Object[0];
		final Class[] parameterTypes = new Class[arguments.length];
		for (int i = 0; i < arguments.length; i++) {
			parameterTypes[i] = arguments[i].getClass();
		}
		return call(target, methodName, parameterTypes, arguments);
	}

	/** Calls the method with one parameter of the given type. */
	@Nullable
	public static Object invokeMethod(@NotNull Object target, @NotNull String methodName, @NotNull Class parameterType, @Nullable Object arg) {
		return call(target, methodName, new Class[] {parameterType}, new Object[] {arg});
	}

	@Nullable
	private static Object call(Object target, String methodName, Class[] parameterTypes, Object[] args) {
		try {
			final Method method = target.getClass().getMethod(methodName, parameterTypes);
			return method.invoke(target, args);
		} catch (NoSuchMethodException e) {
			LOG.debug("no method " + methodName + " in " + target.getClass().getName());
		} catch (IllegalAccessException e) {
			LOG.warn("could not call " + methodName + ": " + e.getMessage());
		} catch (InvocationTargetException e) {
			LOG.warn("call of " + methodName + " failed", e.getCause());
		}
		return null;
	}
}
