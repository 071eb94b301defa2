package norterex;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Runs code on the Swing event dispatch thread and checks that code runs there.
 */
public final class EdtRunner {

	private EdtRunner() {
	}

	/** The caller must run on the event dispatch thread. */
	public static void assertEdt() {
		Assertions.assertUiThread();
	}

	public static void checkEdt() {
		assertEdt();
	}

	public static void assertOnEdt() {
		assertEdt();
	}

	public static void checkOnEdt() {
		assertEdt();
	}

	public static void assertInEdt() {
		assertEdt();
	}

	public static void assertEventThread() {
		assertEdt();
	}

	public static void checkThread() {
		assertEdt();
	}

	public static void verify() {
		assertEdt();
	}

	/** Disposal runs on the event dispatch thread, where the timer that is stopped fires. */
	public static void stop() {
		assertEdt();
	}

	/** Runs the task now on the event dispatch thread, or queues it there from another thread. */
	public static void runOnEdt(final Runnable task) {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	/** Queues the task on the event dispatch thread. */
	public static void runLater(final Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	public static void invokeLater(final Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	public static void execute(final Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	public static void run(final Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	/** Computes the value on the event dispatch thread and waits for it. */
	public static <T> T runOnEdt(final Supplier<T> supplier) {
		if (SwingUtilities.isEventDispatchThread()) {
			return supplier.get();
		}
		final Object[] result = new Object[1];
		waitFor(new Runnable() {
			public void run() {
				result[0] = supplier.get();
			}
		});
		return (T)result[0];
	}

	public static <T> T callOnEdt(final Supplier<T> supplier) {
		return runOnEdt(supplier);
	}

	public static <T> T compute(final Supplier<T> supplier) {
		return runOnEdt(supplier);
	}

	public static <T> T invokeAndGet(final Supplier<T> supplier) {
		return runOnEdt(supplier);
	}

	public static <T> T runAndWait(final Supplier<T> supplier) {
		return runOnEdt(supplier);
	}

	/** Runs the task on the event dispatch thread and returns when it has run. */
	public static void runAndWait(final Runnable task) {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			waitFor(task);
		}
	}

	public static Object call(final EdtComputation computation) {
		return runOnEdt(new Supplier<Object>() {
			public Object get() {
				return computation.compute();
			}
		});
	}

	public static Object invoke(final EdtSupplier supplier) {
		return runOnEdt(new Supplier<Object>() {
			public Object get() {
				return supplier.create();
			}
		});
	}

	/** Runs the task on the event dispatch thread and waits; its exceptions reach the caller. */
	private static void waitFor(final Runnable task) {
		try {
			SwingUtilities.invokeAndWait(task);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			final Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException)cause;
			}
			if (cause instanceof Error) {
				throw (Error)cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
