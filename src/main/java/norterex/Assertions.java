/*
 * Static checks that throw AssertionError when a condition is false or a value is null, whether or
 * not the -ea switch is set. The class also logs unexpected exceptions through log4j. Most methods
 * are other names that delegate to check. These include the boolean forms, the null checks that
 * return their argument for inline use, and unexpected, which logs before throwing.
 */
package norterex;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Checks of conditions the code relies on. A failed check throws an AssertionError.
 */
public final class Assertions
{
	private static final Logger LOG = Logger.getLogger(Assertions.class);

	private Assertions()
	{
	}

	public static void check(final boolean condition)
	{
		if (!condition)
			throw new AssertionError("Check failed");
	}

	public static void check(final boolean condition, @Nullable final String message)
	{
		if (!condition)
			throw new AssertionError(message);
	}

	/** Returns the value, which must not be null. */
	public static <T> T check(@Nullable final T value)
	{
		// Returning the value lets callers check and assign in one expression, e.g. x =
		// check(map.get(k)).
		if (value == null)
			throw new AssertionError("Unexpected null value");
		return value;
	}

	public static <T> T check(@Nullable final T value, @Nullable final String message)
	{
		if (value == null)
			throw new AssertionError(message);
		return value;
	}

	/** An exception that should not have happened. */
	public static void check(final Throwable throwable)
	{
		// Never returns normally, since unexpected always throws after logging.
		unexpected(throwable);
	}

	public static void checkWithMessage(final boolean condition, @Nullable final String message)
	{
		check(condition, message);
	}

	public static <T> T checkNotNull(@Nullable final T value)
	{
		return check(value);
	}

	public static void assertTrue(final boolean condition)
	{
		check(condition);
	}

	public static void assertTrue(final boolean condition, @Nullable final String message)
	{
		check(condition, message);
	}

	public static void isTrue(final boolean condition)
	{
		check(condition);
	}

	public static void isTrue(final boolean condition, @Nullable final String message)
	{
		check(condition, message);
	}

	public static void require(final boolean condition)
	{
		check(condition);
	}

	public static <T> T require(@Nullable final T value)
	{
		return check(value);
	}

	public static <T> T assertNotNull(@Nullable final T value)
	{
		return check(value);
	}

	public static <T> T notNull(@Nullable final T value)
	{
		return check(value);
	}

	public static <T> T requireNonNull(@Nullable final T value)
	{
		return check(value);
	}

	public static <T> T requireValue(@Nullable final T value)
	{
		return check(value);
	}

	public static void assertEquals(@Nullable final Object expected, @Nullable final Object actual)
	{
		// Compares with equals on expected, so two nulls pass and a null expected with a non-null
		// actual fails. Integer 1 versus Long 1L also fails, because equals compares types too.
		if (expected == null ? actual != null : !expected.equals(actual))
			throw new AssertionError("Expected <" + expected + "> but was <" + actual + ">");
	}

	/** The caller must run on the Swing event dispatch thread. */
	public static void assertUiThread()
	{
		// The thread name in the message shows which thread called code that needs the dispatch
		// thread.
		if (!SwingUtilities.isEventDispatchThread())
			throw new AssertionError("Not on the event dispatch thread: " + Thread.currentThread().getName());
	}

	/** Logs an exception that the caller handles itself. */
	public static void report(final Throwable throwable)
	{
		LOG.error(throwable.getMessage(), throwable);
	}

	/** An exception that should not have happened: logged and rethrown as AssertionError. */
	public static void unexpected(final Throwable throwable)
	{
		// Logging first keeps the stack trace in the log even if a caller catches the
		// AssertionError.
		report(throwable);
		throw new AssertionError(throwable);
	}

	public static void fail(final Throwable throwable)
	{
		unexpected(throwable);
	}
}
