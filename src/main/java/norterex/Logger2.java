/*
 * Wraps one log4j Logger and forwards each call to it at the level the method names, except that
 * severe writes at log4j's error level. error with a Throwable passed alone splits it into a
 * message and the throwable. Instances come from LoggerFactory.
 */
package norterex;

import org.apache.log4j.Logger;

/**
 * A named logger, written through log4j.
 */
public final class Logger2
{
	private final Logger logger;

	/**
	 * Package-private, so LoggerFactory builds each instance around the log4j logger of a name or
	 * the root logger.
	 */
	Logger2(final Logger logger)
	{
		this.logger = logger;
	}

	public String getName()
	{
		return logger.getName();
	}

	public boolean isTraceEnabled()
	{
		return logger.isTraceEnabled();
	}

	public boolean isDebugEnabled()
	{
		return logger.isDebugEnabled();
	}

	/** True when debug output of this logger is written. */
	public boolean isEnabled()
	{
		return logger.isDebugEnabled();
	}

	public boolean isInfoEnabled()
	{
		return logger.isInfoEnabled();
	}

	public void trace(final Object message)
	{
		logger.trace(message);
	}

	public void trace(final Object message, final Throwable throwable)
	{
		logger.trace(message, throwable);
	}

	public void debug(final Object message)
	{
		logger.debug(message);
	}

	public void debug(final Object message, final Throwable throwable)
	{
		logger.debug(message, throwable);
	}

	public void info(final Object message)
	{
		logger.info(message);
	}

	public void info(final Object message, final Throwable throwable)
	{
		logger.info(message, throwable);
	}

	public void warn(final Object message)
	{
		logger.warn(message);
	}

	public void warn(final Object message, final Throwable throwable)
	{
		logger.warn(message, throwable);
	}

	/**
	 * log4j has no severe level, so this writes at error level, without the Throwable handling of
	 * error.
	 */
	public void severe(final Object message)
	{
		logger.error(message);
	}

	/** A throwable passed alone is written with its stack trace. */
	public void error(final Object message)
	{
		// getMessage may be null; String.valueOf then gives the text "null" rather than passing
		// null as the message.
		if (message instanceof Throwable)
			logger.error(String.valueOf(((Throwable)message).getMessage()), (Throwable)message);
		else
			logger.error(message);
	}

	public void error(final Object message, final Throwable throwable)
	{
		logger.error(message, throwable);
	}
}
