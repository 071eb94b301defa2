package norterex;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

/**
 * Runs code on the Swing event dispatch thread. The invoke methods wait for the result; a
 * failure there is rethrown in the calling thread.
 */
public final class UiThread
{
	private UiThread()
	{
	}

	/** The caller must be on the event dispatch thread. */
	public static void check()
	{
		Assertions.assertUiThread();
	}

	public static void ensureEventThread()
	{
		Assertions.assertUiThread();
	}

	public static void invokeLater(@NotNull final Runnable runnable)
	{
		SwingUtilities.invokeLater(runnable);
	}

	/** Runs on the event dispatch thread and waits until done. */
	public static void invoke(@NotNull final Runnable runnable)
	{
		invoke(new Supplier<Object>()
		{
			public Object get()
			{
				runnable.run();
				return null;
			}
		});
	}

	/** Computes on the event dispatch thread and returns the result. */
	@SneakyThrows({InterruptedException.class})
	public static <T> T invoke(@NotNull final Supplier<T> supplier)
	{
		if (SwingUtilities.isEventDispatchThread())
			return supplier.get();
		final Object[] result = new Object[1];
		try {
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					result[0] = supplier.get();
				}
			});
		}
		catch (InvocationTargetException e) {
			final Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException)cause;
			if (cause instanceof Error)
				throw (Error)cause;
			throw new IllegalStateException(cause);
		}
		return (T)result[0];
	}

	public static Object invokeAndGet(@NotNull final ResultTask task)
	{
		return invoke(new Supplier<Object>()
		{
			public Object get()
			{
				return task.get();
			}
		});
	}
}
