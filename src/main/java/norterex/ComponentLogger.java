package norterex;

import java.net.URL;
import java.security.CodeSource;

import org.jetbrains.annotations.NotNull;

/**
 * Logs the environment and the versions of the libraries, for error reports.
 */
public final class ComponentLogger {

	private ComponentLogger() {
	}

	/** The Java runtime and the operating system. */
	public static void log(@NotNull Logger2 log, @NotNull Components components) {
		log.info("Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + "), "
			+ System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")");
	}

	/** Each library as the class loader finds it: its version and the jar it comes from. */
	public static void log(@NotNull ClassLoader classLoader, @NotNull Logger2 log, @NotNull Components components) {
		for (String className : components.getClassNames()) {
			try {
				final Class type = Class.forName(className, false, classLoader);
				final Package typePackage = type.getPackage();
				final String version = typePackage != null ? typePackage.getImplementationVersion() : null;
				final CodeSource source = type.getProtectionDomain().getCodeSource();
				final URL location = source != null ? source.getLocation() : null;
				log.info(className + ": version " + (version != null ? version : "unknown") + (location != null ? " from " + location : ""));
			} catch (ClassNotFoundException e) {
				log.info(className + ": not found");
			} catch (LinkageError e) {
				log.info(className + ": " + e);
			}
		}
	}
}
