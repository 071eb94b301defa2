package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Reads log4j configurations.
 */
public final class Log4jConfigs {

	private Log4jConfigs() {
	}

	/**
	 * Reads the file; ${norterex.home} in it stands for the file's directory unless the system
	 * property says otherwise. An unreadable file gives a configuration that logs warnings to the
	 * console.
	 */
	@NotNull
	public static Log4jConfig load(@NotNull File file) {
		final Log4jConfig config = new Log4jConfig();
		try {
			final InputStream in = new FileInputStream(file);
			try {
				config.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			System.err.println("Could not read " + file + ": " + e.getMessage());
			config.clear();
			config.setProperty("log4j.rootLogger", "WARN, console");
			config.setProperty("log4j.appender.console", "org.apache.log4j.ConsoleAppender");
			config.setProperty("log4j.appender.console.layout", "org.apache.log4j.PatternLayout");
			config.setProperty("log4j.appender.console.layout.ConversionPattern", "%-5p %c - %m%n");
		}
		if (System.getProperty("norterex.home") == null && file.getAbsoluteFile().getParentFile() != null) {
			config.setProperty("norterex.home", file.getAbsoluteFile().getParentFile().getPath());
		}
		return config;
	}
}
