package norterex;

import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.jetbrains.annotations.NotNull;

/**
 * Hands out the program's loggers and configures log4j behind them.
 */
public final class LoggerFactory
{
	private LoggerFactory()
	{
	}

	@NotNull
	public static Logger2 getLogger(@NotNull final String name)
	{
		return new Logger2(Logger.getLogger(name));
	}

	@NotNull
	public static Logger2 getLogger(@NotNull final Class type)
	{
		return getLogger(type.getName());
	}

	@NotNull
	public static Logger2 createLogger(@NotNull final String name)
	{
		return getLogger(name);
	}

	@NotNull
	public static Logger2 getRoot()
	{
		return new Logger2(Logger.getRootLogger());
	}

	/** Replaces the log4j configuration with the given log4j properties. */
	public static void configure(@NotNull final Properties properties)
	{
		LogManager.resetConfiguration();
		PropertyConfigurator.configure(properties);
	}
}
